package app.model;

import app.dao.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * A team roster as the legacy roster and attendance screens read it: the people (students, and
 * ad rows the list inserts), the staff per school, the coach names, and the roster's id, publish
 * flag, name and AGL. Two rosters are equal when they came from the same reply text.
 */
public class ActivityRoster extends ListItem {
    public final String response;
    public final ArrayList<Object> rosters;
    /** The same list as rosters. */
    public final ArrayList<Object> people;
    public final List<Staff> staff;
    public final String headCoach;
    public final String assistantCoach;
    public final String athleticTrainers;
    public final String rosterId;
    public final String rosterPublish;
    public final String name;
    /** The roster's AGL. */
    public final String key;

    public ActivityRoster(String response, ArrayList<Object> rosters, List<Staff> staff, String headCoach,
                          String assistantCoach, String athleticTrainers, String rosterId, String rosterPublish) {
        this(response, rosters, staff, headCoach, assistantCoach, athleticTrainers, rosterId, rosterPublish, "", "");
    }

    public ActivityRoster(String response, ArrayList<Object> rosters, List<Staff> staff, String headCoach,
                          String assistantCoach, String athleticTrainers, String rosterId, String rosterPublish,
                          String name, String key) {
        this.response = response;
        this.rosters = rosters;
        this.people = rosters;
        this.staff = staff;
        this.headCoach = headCoach;
        this.assistantCoach = assistantCoach;
        this.athleticTrainers = athleticTrainers;
        this.rosterId = rosterId;
        this.rosterPublish = rosterPublish;
        this.name = name;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActivityRoster && String.valueOf(response).equals(String.valueOf(((ActivityRoster) other).response));
    }

    @Override
    public int hashCode() {
        return String.valueOf(response).hashCode();
    }
}
