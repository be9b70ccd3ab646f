/*
 * Reports the result of a notification send to an edit-event fragment and its host activity. When
 * the send starts it shows the fragment's progress dialog. When the send finishes it dismisses the
 * dialog and, if the fragment still has an activity, either finishes that activity with RESULT_OK
 * or shows a blocking error dialog. Retry resubmits through
 * EditEventDetailFragment.resubmitChanges with the notify list returned by the task.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.SendNotificationTask;

public class FragmentNotifyCallback implements SendNotificationTask.NotifyCallback {
    public final EditEventDetailFragment fragment;

    public FragmentNotifyCallback(EditEventDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showNotifyProgress() {
        fragment.progressDialog.setMessage("Sending...");
        fragment.progressDialog.show();
    }

    @Override
    public void showNotifyResult(boolean success, final String notifyList) {
        fragment.progressDialog.dismiss();
        // If the fragment is no longer attached there is no activity to show anything on, so the
        // result is dropped once the dialog is dismissed.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (success) {
            Toast.makeText(activity, "Notification sent", Toast.LENGTH_SHORT).show();
            // No result Intent is attached, unlike the activity-based callback.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Sending notification failed. Please check your connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Retry resubmits through the fragment with the notify list from the
                            // failed attempt.
                            EditEventDetailFragment.resubmitChanges(fragment, notifyList);
                        }
                    })
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Dismiss finishes without calling setResult, unlike the success
                            // branch.
                            fragment.getActivity().finish();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    @Override
    public Context getContext() {
        // Returns null when the fragment is detached; the task passes this value to its ApiClient.
        return fragment.getActivity();
    }
}
