/*
 * Shows a toast for a string resource through the fragment's activity.
 */
package app.schedule3;

import android.widget.Toast;

public final class ToastHelper {
    public static void showToast(SchedulesFragment fragment, int resid, int duration) {
        Toast.makeText(fragment.getActivity(),
                resid,
                duration).show();
    }
}
