/*
 * Handles the Yes button of the notification dialog shown after a successful postpone or cancel.
 * For each NotifyEvent in the submit result it starts one SendNotificationTask with that event's
 * id and notify list, using the session and user of the submit task's fragment.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.content.Context;
import android.content.DialogInterface;

import app.client.UserListResult;

import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.SendNotificationTask;

import app.model.ListItem;
import model.NotifyEvent;

public class NotifyClickListener implements DialogInterface.OnClickListener{

    public final PostponeFragment.PostponeSubmitTask submitTask;
    public final UserListResult response;

    public NotifyClickListener(PostponeFragment.PostponeSubmitTask postponeSubmitTask, UserListResult result) {
        this.submitTask = postponeSubmitTask;
        this.response = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (ListItem item1 : response.users) {
            // The cast holds because PostponeSubmitTask fills users only with NotifyEvent items.
            NotifyEvent notifyEvent = (NotifyEvent) item1;
            // The progress and result callbacks are empty, so nothing is shown; getContext returns
            // the fragment's activity, which is null once the fragment is detached.
            new SendNotificationTask(submitTask.fragment.session.getGenieId(), submitTask.fragment.session.getSchoolId(), "", submitTask.fragment.user.getId(), submitTask.fragment.user.getPermission(), notifyEvent.eventId, new SendNotificationTask.NotifyCallback() {
                @Override
                public void showNotifyProgress() {

                }

                @Override
                public void showNotifyResult(boolean success, String message) {
                }

                @Override
                public Context getContext() {
                    return submitTask.fragment.getActivity();
                }
            }).execute(notifyEvent.notifyList);
        }
    }
}
