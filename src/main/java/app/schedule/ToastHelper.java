/*
 * Shows a toast with a string resource and the given duration in the fragment's activity.
 */
package app.schedule;

import android.widget.Toast;

public final class ToastHelper {

    public static void showToast(ViewSchedulesFragment fragment, int resId, int duration) {
        Toast.makeText(fragment.getActivity(), resId, duration).show();
    }

}
