/*
 * Shows a string-resource toast in the given fragment's activity for the given duration.
 */
package zentetec;

import android.widget.Toast;

public final class ToastHelper {
	public static void showToast(ZenteTecFragment fragment, int text,
			int duration) {
		Toast toast = Toast
				.makeText(fragment.getActivity(), text, duration);
		toast.show();
	}

}
