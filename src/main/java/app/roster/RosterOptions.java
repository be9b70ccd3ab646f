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
}
