/*
 * Makes the given fragment's host activity handle a back press whenever this runnable is run.
 */
package app.contacts;

public class BackPressRunnable implements Runnable{
    public final SendEmailFragment fragment;

    public BackPressRunnable(SendEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().onBackPressed();
    }
}
