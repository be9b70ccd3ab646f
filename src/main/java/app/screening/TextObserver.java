/*
 * Four shared LiveData observers that do nothing with the values they receive. The named constants
 * differ only in variant, which onChanged never reads.
 */
package app.screening;

import androidx.lifecycle.Observer;

@SuppressWarnings("rawtypes")
public final class TextObserver implements Observer {

    public static final TextObserver SIGN_IN;
    public static final TextObserver REPORT;
    public static final TextObserver SCREENING_DETAIL;
    public static final TextObserver ADD_EDIT_MESSAGE;

    static {
        SIGN_IN = new TextObserver(0);
        REPORT = new TextObserver(1);
        SCREENING_DETAIL = new TextObserver(2);
        ADD_EDIT_MESSAGE = new TextObserver(3);
    }

    /**
     * Holds 0 to 3 for the four shared instances.
     */
    public final int variant;

    public TextObserver(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onChanged(Object t) {
        // The observed value is not used
    }
}
