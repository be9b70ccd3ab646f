package app.roster2;

/**
 * TimeSpan is a final class holding a start and an end time
 *
 */

public final class TimeSpan {

    public final long start;
    public final long end;

    public static final int UNSET = 0;

    /**
     * Start and end are stored as given; their order is not checked.
     */
    public TimeSpan(long start, long end)
    {
        this.start = start;
        this.end = end;
    }

}
