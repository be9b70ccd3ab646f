package app.roster;

/**
 * Supplies per-screen settings and session credentials to the roster adapter.
 */
public interface RosterOptions
{
    /**
     * Must split on "_" into at least three parts.
     */
    String getSessionCode();
    boolean isClearanceVisible();
    boolean isEditable();
    String getSchoolId();
    String getAuthToken();
    void bindItem(Object rosterObject,Integer position);

    /** A row tap: the same as bindItem (the adapters' click handler calls it under this name). */
    default void onItemClick(Object rosterObject, int position) {
        bindItem(rosterObject, position);
    }
}
