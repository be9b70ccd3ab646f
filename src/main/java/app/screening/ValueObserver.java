/*
 * Shared LiveData observers that discard what they receive; the four constants differ only in
 * variant.
 */
package app.screening;

import androidx.lifecycle.Observer;

@SuppressWarnings("rawtypes")
public final class ValueObserver implements Observer {

    public static final ValueObserver PROFILE_DIALOG;
    public static final ValueObserver SCREENING_DATA;
    public static final ValueObserver SETTINGS_HEADER;
    public static final ValueObserver ATTENDANCE;

    static {
        PROFILE_DIALOG = new ValueObserver(0);
        SCREENING_DATA = new ValueObserver(1);
        SETTINGS_HEADER = new ValueObserver(2);
        ATTENDANCE = new ValueObserver(3);
    }

    public final int variant;

    public ValueObserver(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onChanged(Object t) {
        switch (variant) {
            case 0:
                {
                    // Variant 0 unboxes the value as a Long, so a null value throws
                    // NullPointerException and a non-Long value throws ClassCastException. Every
                    // other variant accepts any value.
                    Long value = (Long) t;
                    value.longValue();
                    return;
                }

            default:
                return;
        }
    }
}
