package app.roster2;

/**
 * Slot is a final class wrapping a TimeSpan
 */
public final class Slot {

    public final TimeSpan span;
    public static final int UNSET = 0;

    /**
     * Keeps the given span as is; null is accepted.
     */
    public Slot(TimeSpan span)
    {
        this.span = span;
    }
}
