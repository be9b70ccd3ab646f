package app.preset;

import java.util.List;

/**
 * A saved filter preset: its id in the preset table, its name and the agls of its teams.
 */
public class GroupSpec {
    public int id;
    public String name;
    public List<String> schedules;

    public GroupSpec(int id, String name, List<String> schedules) {
        this.id = id;
        this.name = name;
        this.schedules = schedules;
    }
}
