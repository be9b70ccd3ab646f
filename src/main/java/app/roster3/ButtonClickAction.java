/*
 * Handles the three buttons of the picture bottom sheet, chosen by actionType: pick an existing
 * image, take a photo, or remove the current one. The first two close the sheet before leaving it.
 * Removal keeps the sheet open and hands it, with the fragment, to the confirmation listener.
 */
package app.roster3;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.attendance.background.DialogDismissListener;
import app.dashboard.listeners.DialogActionListener;
import app.dialog.DialogHelper;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmerix.activityscheduler.R;
import roster.OpenSettingsListener;

public final class ButtonClickAction implements View.OnClickListener {
    /**
     * 0 picks from storage, 1 uses the camera, and any other value asks to remove the picture.
     */
    public final int actionType;

    public final RosterEditFragment fragment;
    public final BottomSheetDialog dialog;

    public ButtonClickAction(RosterEditFragment fragment, BottomSheetDialog dialog, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                // pick an existing image
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                // The chosen image returns to the fragment's onActivityResult under request code
                // 55, so that handler must check the same code.
                fragment.startActivityForResult(intent, 55);
                break;
            }
            case 1: {
                // take a photo, asking for the camera permission first
                dialog.dismiss();
                // 0 is PackageManager.PERMISSION_GRANTED; when access is already granted, the
                // camera opens at once without a prompt.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA") == 0) {
                    fragment.launchCamera();
                } else if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(),
                            R.style.AlertDialogTheme);
                    builder.setTitle("Camera Access Required");
                    builder.setMessage("Please allow SampleApp to access your camera from your device setting");
                    OpenSettingsListener openSettingsListener = new OpenSettingsListener(fragment);
                    builder.setPositiveButton("Open Setting", openSettingsListener);
                    DialogDismissListener cancelListener = DialogDismissListener.finishListener;
                    builder.setNegativeButton("Cancel", cancelListener);
                    builder.create().show();
                } else {
                    // This covers a first request, or a case where the system shows no rationale.
                    // The registered launcher asks for the permission, and its callback decides
                    // what follows.
                    fragment.cameraPermissionLauncher.launch("android.permission.CAMERA", null);
                }
                break;
            }
            default:
                // confirm removal of the current image
                DialogHelper.showConfirmDialog(fragment.getActivity(), "", fragment.getString(R.string.alert_delete_existing_image), "Yes", "No",
                        new DialogActionListener(fragment, dialog), DialogDismissListener.finishListener);
        }
    }
}
