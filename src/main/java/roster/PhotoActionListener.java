/*
 * Handles taps in a photo bottom sheet, picking the behavior by the action code fixed at
 * construction. Code 0 opens the system picker for images, code 1 opens the camera after checking
 * the camera permission, and any other code asks for confirmation before deleting the existing
 * image. The picker and camera paths close the sheet first; the delete path leaves it open and
 * hands it to the confirmation listener.
 */
package roster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmerix.activityscheduler.R;

import app.dialog.DialogHelper;
import app.dashboard.listeners.DialogActionListener;

public final class PhotoActionListener implements View.OnClickListener {

	private final RosterFragment fragment;
	private final BottomSheetDialog sheet;
	private final int action;

	public PhotoActionListener(RosterFragment fragment, BottomSheetDialog sheet, int action) {
		this.fragment = fragment;
		this.sheet = sheet;
		this.action = action;
	}

	@Override
	public void onClick(View view) {

		switch (this.action) {

			case 0: {
				this.sheet.dismiss();

				Intent target = new Intent(Intent.ACTION_GET_CONTENT);
				target.addCategory(Intent.CATEGORY_OPENABLE);
				target.setType("image/*");

				// The chosen image comes back through the fragment's activity-result callback
				// under request code 55.
				this.fragment.startActivityForResult(target, 55);
				return;
			}

			case 1: {
				this.sheet.dismiss();

				// Three outcomes: if permission is already granted the camera opens at once; if
				// Android says an earlier denial deserves an explanation, a dialog offers the app
				// settings; otherwise the system permission prompt is shown.
				if (ContextCompat.checkSelfPermission(this.fragment.requireContext(),
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					this.fragment.launchCamera();
				} else if (this.fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					// Explain why the camera is needed and offer to open the app settings
					new AlertDialog.Builder(this.fragment.requireContext(), R.style.AlertDialogTheme)
							.setTitle("Camera Access Required")
							.setMessage("Please allow Example App to access your camera from your device setting")
							.setPositiveButton("Open Setting", new OpenSettingsListener(this.fragment))
							.setNegativeButton("Cancel", new DismissDialogListener(this.fragment))
							.create()
							.show();
				} else {
					// The null second argument means the request is launched without extra launch
					// options.
					this.fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA, null);
				}
				return;
			}

			default:
				// "Yes" goes to DialogActionListener together with the sheet; "No" only closes the
				// confirmation dialog.
				DialogHelper.showConfirmDialog(this.fragment.getActivity(), "",
						this.fragment.getString(R.string.alert_delete_existing_image), "Yes", "No",
						new DialogActionListener(this.fragment, this.sheet), (dialog, which) -> dialog.dismiss());
				return;
		}
	}
}
