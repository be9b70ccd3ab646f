package roster;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/** "Open Setting" of the camera-permission dialog: shows this app's page of the system settings. */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
	public final Fragment fragment;

	public OpenSettingsListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
		fragment.startActivity(intent);
	}
}
