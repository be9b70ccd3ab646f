/*
 * Shared no-op LiveData observers. The three instances differ only in variant, and onChanged
 * ignores both the value and the variant.
 */
package app.screening;

import androidx.lifecycle.Observer;

@SuppressWarnings("rawtypes")
public final class StringObserver implements Observer {

    public static final StringObserver SIGN_IN;

    public static final StringObserver DETAIL;

    public static final StringObserver SETTINGS;

    static {
        SIGN_IN = new StringObserver(0);
        DETAIL = new StringObserver(1);
        SETTINGS = new StringObserver(2);
    }

    /**
     * Set once per instance and never read by onChanged.
     */
    public final int variant;

    public StringObserver(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onChanged(Object object) {
        // The observed value is not used
    }
}
