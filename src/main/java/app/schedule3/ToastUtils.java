package app.schedule3;

import android.widget.Toast;

/**
 * A lightweight utility class for showing toast messages.
 */
public final class ToastUtils
{
    /**
     * Shows a toast message.
     *
     * @param fragment The fragment to be used as context for the toast.
     * @param messageResId The resource identifier for the message to be displayed.
     * @param duration The duration of the toast message.
     */
    public static void showToast(ZenteTecFragment fragment, int messageResId, int duration)
    {
        // Show the toast message.
        Toast.makeText(fragment.getActivity(), messageResId, duration)
                .show();
    }
}
