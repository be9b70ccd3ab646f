package app.model;

/** The school's "show final clearance" flag (mob_show_finalclearance, "1" = shown). */
public class ClearanceResponse extends ListItem {
    public final String value;

    public ClearanceResponse(String value) {
        this.value = value;
    }
}
