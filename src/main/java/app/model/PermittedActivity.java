package app.model;

/**
 * An activity a signed-in coach may work with (an entry of mob_permitted_acitivity or of the
 * activity list). activityId and activityName are the same values as id and name; json, the
 * reply entry, is not kept.
 */
public class PermittedActivity extends ListItem {
    public String id;
    public String name;
    public String activityId;
    public String activityName;

    public PermittedActivity(String json, String id, String name) {
        this.id = id;
        this.name = name;
        this.activityId = id;
        this.activityName = name;
    }
}
