/*
 * Reports the result of a notification send to the edit-event activity. When the send starts it
 * shows the activity's progress dialog. When the send finishes it dismisses the dialog and then
 * either closes the screen with RESULT_OK or shows a blocking error dialog that offers a retry.
 * The task passes the notify list back, so Retry resends to the same recipients through
 * EditEventActivity.sendNotification.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.SendNotificationTask;

/**
 * Also serves as the Context source that the task hands to its ApiClient.
 */
public class ActivityNotifyCallback implements SendNotificationTask.NotifyCallback {
    public final EditEventActivity activity;

    public ActivityNotifyCallback(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showNotifyProgress() {
        activity.progressDialog.setMessage("Sending...");
        activity.progressDialog.show();
    }

    @Override
    public void showNotifyResult(boolean success, final String notifyList) {
        // The dialog is dismissed before either branch, so it does not stay on screen behind the
        // toast or the error dialog.
        activity.progressDialog.dismiss();
        if (success) {
            Toast.makeText(activity, "Notification sent", Toast.LENGTH_SHORT).show();
            Intent returnIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        } else {
            // The dialog cannot be cancelled, so the user must choose Retry or Dismiss. Dismiss
            // finishes with the same RESULT_OK as a successful send, so the caller cannot use the
            // result code to tell the two apart.
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Sending notification failed. Please check your connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Retry resends the notify list that was captured from the failed
                            // attempt.
                            EditEventActivity.sendNotification(activity, notifyList);
                        }
                    })
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent returnIntent = new Intent();
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            activity.finish();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
