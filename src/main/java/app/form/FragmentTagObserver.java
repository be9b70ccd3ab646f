/*
 * Observes String LiveData values through three shared instances, keyed by the constructor code.
 * Each branch only casts the emitted value to String and returns, so a non-String value throws
 * ClassCastException while null passes through.
 */
package app.form;

import androidx.lifecycle.Observer;

public final class FragmentTagObserver implements Observer {
    public static final FragmentTagObserver REPORT = new FragmentTagObserver(0);
    public static final FragmentTagObserver SCREENING_DETAIL = new FragmentTagObserver(1);
    public static final FragmentTagObserver CUSTOM_QUESTIONS = new FragmentTagObserver(2);
    public final int switching_field;

    public FragmentTagObserver(int i) {
        this.switching_field = i;
    }

    @Override
    public final void onChanged(Object it) {
        switch (this.switching_field) {
            case 0:
                String value = (String) it;
                return;
            case 1:
                String value2 = (String) it;
                return;
            default:
                String value3 = (String) it;
                return;
        }
    }
}
