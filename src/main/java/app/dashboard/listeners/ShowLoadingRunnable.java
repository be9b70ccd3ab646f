/*
 * When run, asks the held emergency contacts fragment to show its detail fragment, passing
 * Boolean.TRUE.
 */
package app.dashboard.listeners;

public class ShowLoadingRunnable implements Runnable {
    public final EmergencyContactsFragment fragment;

    public ShowLoadingRunnable(EmergencyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.showDetailFragment(Boolean.TRUE);
    }
}
