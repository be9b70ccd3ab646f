/*
 * Runnable posted by EmergencyContactsFragment that rebuilds its activity's options menu, ignoring
 * any exception, such as a null activity once detached.
 */
package app.dashboard.listeners;

public class InvalidateMenuTask implements Runnable {
    public final EmergencyContactsFragment fragment;

    public InvalidateMenuTask(EmergencyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            //calls onCreateOptionsMenu(..);
            fragment.getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            //do nothing
        }
    }
}
