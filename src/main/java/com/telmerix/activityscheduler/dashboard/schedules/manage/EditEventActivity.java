/*
 * Lets the user reschedule or cancel a calendar event passed in the launching Intent, and runs the
 * server round trips through tasks in EventEditTasks. Edits flow from the date picker into
 * startDate, endDate and the event's own time strings. Submit, or onCreate itself in cancel mode,
 * starts either a RecurringStatusTask for recurring school-only events or a SaveEventTask
 * directly. Both tasks report through callbacks built in onCreate, so those must exist before any
 * task starts. The save callback branches on the server's status string: it may start further
 * saves to resolve conflicts, reload the event under a new id, or offer to send a notification.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.client.ApiClient;
import app.client.BaseResult;
import app.client.UserResult;
import app.dialog.DialogHelper;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import model.NotifyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditEventActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Read from the "event" extra. The picker overwrites its time strings, each save result
     * overwrites its id, and EventFetchTask may replace the whole object.
     */
    public MobCalendarObj event;
    // 1 cancels the event
    public int eventType;
    public UserSettings sessionInfo;
    public SetupSettings configInfo;
    /**
     * Chosen in onCreate from whether the event is school-only. Its agl value goes into every
     * request.
     */
    public ScheduleSettings aglInfo;
    public ProgressDialog progressDialog;
    /**
     * Both stay null until the picker returns a result. Choosing "no new date" resets startDate to
     * null. Every save receives startDate, while the end reaches a save only through
     * event.eventTimeEnd.
     */
    public Date startDate;
    public Date endDate;
    public RadioGroup dateRadioGroup;
    public EditText chooseDateField;
    public ProgressBar loadingBar;

    /**
     * Built once in onCreate and reused by every SaveEventTask, including the re-saves started
     * from the conflict dialogs.
     */
    public EventEditTasks.SaveEventTask.SaveCallback saveCallback;
    /**
     * Receives the RecurringStatusTask outcome. On approval it starts the save itself.
     */
    public EventEditTasks.RecurringStatusTask.StatusCallback conflictCheckListener;

    /**
     * Uses the event id that the save result has already replaced. selectedGroups is the task's
     * only execute argument, and the outcome goes to an ActivityNotifyCallback bound to this
     * activity.
     */
    public static void sendNotification(final EditEventActivity activity, String selectedGroups)
    {
        EventEditTasks.SendNotificationTask task = new EventEditTasks.SendNotificationTask(
                activity.configInfo.getGenieId(),
                activity.configInfo.getSchoolId(),
                activity.aglInfo.getAgl(),
                activity.sessionInfo.getUserId(),
                activity.sessionInfo.getId(),
                activity.event.eventId,
                new ActivityNotifyCallback(activity));
        task.execute(selectedGroups);
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if (v.getId() == R.id.chooseDate)
            {
                final DateTimePickerDialog dateTimePicker = new DateTimePickerDialog();
                Calendar startValue = Calendar.getInstance();
                startValue.clear();
                Calendar endValue = null;
                // Before any pick, the picker's starting values come from the event's stored
                // strings. After a pick they come from the stored dates, so reopening the picker
                // shows the last choice.
                if (startDate == null)
                {
                    // eventDate supplies the day. If eventTime parses to 15:30, the start becomes
                    // that day at 15:30. A null or "TBD" time keeps whatever time of day parsing
                    // the date alone gives.
                    startValue.setTime(EventEditTasks.displayDateFormat.parse(event.eventDate));  // set default
                    if (event.eventTime != null && !event.eventTime.equals("TBD"))
                    {
                        Calendar calt = Calendar.getInstance();
                        calt.clear();
                        calt.setTime(EventEditTasks.displayTimeFormat.parse(event.eventTime));
                        startValue.set(Calendar.HOUR_OF_DAY, calt.get(Calendar.HOUR_OF_DAY));
                        startValue.set(Calendar.MINUTE, calt.get(Calendar.MINUTE));
                    }

                    // set end value
                    if (event.eventTimeEnd != null && !event.eventTimeEnd.isEmpty())
                    {
                        // The end takes the same day as the start, with the hour and minute of
                        // eventTimeEnd. With no end string, endValue stays null.
                        endValue = Calendar.getInstance();
                        endValue.clear();
                        endValue.setTime(EventEditTasks.displayDateFormat.parse(event.eventDate));  // set default
                        Calendar calt = Calendar.getInstance();
                        calt.clear();
                        calt.setTime(EventEditTasks.displayTimeFormat.parse(event.eventTimeEnd));
                        endValue.set(Calendar.HOUR_OF_DAY, calt.get(Calendar.HOUR_OF_DAY));
                        endValue.set(Calendar.MINUTE, calt.get(Calendar.MINUTE));
                    }
                }
                else
                {
                    startValue.setTime(startDate);
                    if (endDate != null)
                    {
                        endValue = Calendar.getInstance();
                        endValue.clear();
                        endValue.setTime(endDate);
                    }
                }

                Bundle arguments = new Bundle();
                arguments.putLong("timestamp_start", startValue.getTimeInMillis());
                // 0 is passed when there is no end time.
                arguments.putLong("timestamp_end", endValue != null ? endValue.getTimeInMillis() : 0L);
                arguments.putInt("picker_mode", 3);
                dateTimePicker.setArguments(arguments);

                // The result is written both to startDate and endDate and to the event's time
                // strings, so a later save sends the new times.
                dateTimePicker.listener = new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeChosen(Calendar startDateResult, Calendar endDateResult, int pickerMode)
                    {
                        startDate = startDateResult.getTime();
                        endDate = endDateResult != null ? endDateResult.getTime() : null;

                        event.eventTime = EventEditTasks.displayTimeFormat.format(startDateResult.getTime());
                        // An empty string marks "no end". This matches the isEmpty check that
                        // reads the value back above.
                        event.eventTimeEnd = endDateResult == null ? "" : EventEditTasks.displayTimeFormat.format(endDateResult.getTime());

                        // Shows the locale-formatted date and start time, followed by "-" and the
                        // end time when an end exists.
                        chooseDateField.setText(String.format("%s %s%s",
                                DateFormat.getDateFormat(EditEventActivity.this).format(startDateResult.getTime()),
                                DateFormat.getTimeFormat(EditEventActivity.this).format(startDateResult.getTime()),
                                (endDateResult != null ? "-" + DateFormat.getTimeFormat(EditEventActivity.this).format(endDateResult.getTime()) : "")
                        ));
                    }
                };
                dateTimePicker.show(getFragmentManager(), null);
            }
        }
        catch (ParseException e)
        {
            // If the event's stored strings fail to parse, the picker is never shown and the field
            // stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        sessionInfo = new UserSettings(this);
        configInfo = new SetupSettings(this);

        this.dateRadioGroup = findViewById(R.id.radioDate);
        this.chooseDateField = findViewById(R.id.chooseDate);
        this.chooseDateField.setOnClickListener(this);
        this.loadingBar = findViewById(R.id.loadingBar);
        // Not focusable, so tapping the field opens the picker through onClick instead of starting
        // text entry.
        this.chooseDateField.setFocusable(false);

        // Defaults to -1 when the extra is missing. In cancel mode (1), the request starts
        // straight from onCreate.
        eventType = getIntent().getIntExtra("type", -1);
        event = (MobCalendarObj) getIntent().getSerializableExtra("event");
        // Without an event there is nothing to edit, so the screen closes before any settings,
        // callbacks or tasks are built.
        if (event == null)
        {
            finish();
            return;
        }
        aglInfo = event.isSchoolOnly()
                ? new ScheduleSettings(this, false, false, false, true, false)
                : new ScheduleSettings(this, false, false, true, false, false);

        this.progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Both callbacks must exist before the cancel-mode branch at the end of onCreate, which
        // starts tasks that use them.
        saveCallback = new EventEditTasks.SaveEventTask.SaveCallback() {

            @Override
            public void showSaveProgress()
            {
                dateRadioGroup.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void showSaveResult(boolean performNotification, UserResult userResult, final JSONArray resultData, boolean isRecurring)
            {
                // On failure the message is shown. Cancel mode then closes the screen; edit mode
                // gets the form back.
                if (!userResult.success)
                {
                    Toast.makeText(EditEventActivity.this, userResult.message, Toast.LENGTH_SHORT).show();
                    closeOrRestoreForm();
                    return;
                }

                // A successful response carries a NotifyResult whose status string, compared
                // ignoring case, selects one of the branches below. Any other status falls through
                // to the end.
                NotifyResult notifyResult = (NotifyResult) userResult.user;
                if(notifyResult.status.equalsIgnoreCase("success"))
                {
                    // The prompt uses the cancel wording in cancel mode, the "changed" wording for
                    // recurring school-only events, and the "rescheduled" wording otherwise.
                    // Declining returns RESULT_OK and closes. Execution then continues past the
                    // branches, so in edit mode the form is restored behind the dialog.
                    event.eventId = notifyResult.eventId;
                    // send notification
                    DialogHelper.showConfirmDialog(
                            EditEventActivity.this,
                            "Send Notification",
                            eventType == 1 ? EditEventActivity.this.getString(R.string.send_canceled_notification) :
                                    event.isRecurring() && event.isSchoolOnly() ? EditEventActivity.this.getString(R.string.send_changed_notification) :
                                            EditEventActivity.this.getString(R.string.send_rescheduled_notification),
                            EditEventActivity.this.getString(R.string.send),
                            EditEventActivity.this.getString(R.string.dont_send),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The notificationData from the save result becomes the groups
                                    // argument of the notification task.
                                    sendNotification(EditEventActivity.this, notifyResult.notificationData);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent data = new Intent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            });
                }
                else if(notifyResult.status.equalsIgnoreCase("cancelled"))
                {
                    // reload the event under its new id
                    event.eventId = notifyResult.eventId;
                    // EventFetchTask restores the form when it finishes. This branch also falls
                    // through to the restore below.
                    new EventFetchTask().execute();
                }
                else if(notifyResult.status.equalsIgnoreCase("AS-AS Conflict"))
                {
                    // Both choices start another save with the same event, start date and this
                    // response's resultData; they differ only in the code passed to execute. The
                    // early return keeps the loading bar up while that save runs.
                    event.eventId = notifyResult.eventId;
                    DialogHelper.showListDialog(EditEventActivity.this, "AS-AS Conflict",
                            new String[]{"Save Conflict", "Back"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if (which == 0)
                                    {
                                        new EventEditTasks.SaveEventTask(
                                                eventType,
                                                configInfo.getGenieId(),
                                                configInfo.getSchoolId(),
                                                aglInfo.getAgl(),
                                                sessionInfo.getUserId(),
                                                sessionInfo.getId(),
                                                event, startDate, resultData, saveCallback)
                                                .execute(4);
                                    }
                                    else
                                        new EventEditTasks.SaveEventTask(
                                                eventType,
                                                configInfo.getGenieId(),
                                                configInfo.getSchoolId(),
                                                aglInfo.getAgl(),
                                                sessionInfo.getUserId(),
                                                sessionInfo.getId(),
                                                event, startDate, resultData, saveCallback)
                                                .execute(8);

                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                else if(notifyResult.status.equalsIgnoreCase("AS-FS Conflict"))
                {
                    event.eventId = notifyResult.eventId;
                    // Works like the AS-AS branch, but each choice passes its own execute code.
                    DialogHelper.showListDialog(EditEventActivity.this, "AS-FS Conflict",
                            new String[]{"Save Conflict", "Back"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if (which == 0)
                                    {
                                        new EventEditTasks.SaveEventTask(
                                                eventType,
                                                configInfo.getGenieId(),
                                                configInfo.getSchoolId(),
                                                aglInfo.getAgl(),
                                                sessionInfo.getUserId(),
                                                sessionInfo.getId(),
                                                event, startDate, resultData, saveCallback)
                                                .execute(1);
                                    }
                                    else
                                        new EventEditTasks.SaveEventTask(
                                                eventType,
                                                configInfo.getGenieId(),
                                                configInfo.getSchoolId(),
                                                aglInfo.getAgl(),
                                                sessionInfo.getUserId(),
                                                sessionInfo.getId(),
                                                event, startDate, resultData, saveCallback)
                                                .execute(3);

                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                else if(notifyResult.status.equalsIgnoreCase("failed"))
                {
                    // Cancel mode closes the screen here. Edit mode falls through to restore the
                    // form.
                    Toast.makeText(EditEventActivity.this, notifyResult.message, Toast.LENGTH_LONG).show();
                    if (eventType == 1)
                    {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    }
                }

                // In cancel mode the form was never used, so the loading bar stays until a dialog
                // or the close above ends the screen.
                if (eventType == 1)
                    return;

                loadingBar.setVisibility(View.GONE);
                dateRadioGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public Context getContext()
            {
                return EditEventActivity.this;
            }
        };

        conflictCheckListener = new EventEditTasks.RecurringStatusTask.StatusCallback() {
            @Override
            public void showStatusProgress()
            {
                dateRadioGroup.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void showStatusResult(boolean proceedEdit, final JSONArray resultData, MobCalendarObj event)
            {
                // A refused check ends the same way as a failed save. On approval the save uses
                // the event object returned by the status task, which shadows the field, together
                // with the check's resultData.
                if (!proceedEdit)
                {
                    closeOrRestoreForm();
                    return;
                }

                // proceed with edit
                new EventEditTasks.SaveEventTask(
                        eventType,
                        configInfo.getGenieId(),
                        configInfo.getSchoolId(),
                        aglInfo.getAgl(),
                        sessionInfo.getUserId(),
                        sessionInfo.getId(),
                        event, startDate, resultData, saveCallback)
                        .execute();
            }

            @Override
            public Context getContext()
            {
                return EditEventActivity.this;
            }
        };

        // Cancel mode needs no input, so the request starts at once while startDate is still null.
        // Recurring school-only events go through the status check first, as they do on submit.
        if (eventType == 1)
        {
            if (event.isSchoolOnly() && event.isRecurring())
                new EventEditTasks.RecurringStatusTask(eventType,configInfo.getGenieId(),configInfo.getSchoolId(),
                        aglInfo.getAgl(),sessionInfo.getUserId(), event, conflictCheckListener).execute();
            else
                new EventEditTasks.SaveEventTask(
                        eventType,
                        configInfo.getGenieId(),
                        configInfo.getSchoolId(),
                        aglInfo.getAgl(),
                        sessionInfo.getUserId(),
                        sessionInfo.getId(),
                        event, startDate, saveCallback).execute();
        }
        else if (event.isSchoolOnly() && event.isRecurring())
        {
            // For type 2 on a recurring school-only event, the form is locked to "no new date", so
            // submit skips the date requirement.
            if (eventType == 2)
            {
                this.dateRadioGroup.check(R.id.noNewDate);
                findViewById(R.id.newDate).setEnabled(false);
                findViewById(R.id.chooseDate).setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is rebuilt on each call. The Submit item has id 0, handled below, and is left
        // out in cancel mode because that mode saves by itself.
        menu.clear();
        if (eventType != 1)
        {
            MenuItem mItem = menu.add(0, 0, 0, "Submit");
            mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                // A date is required unless "no new date" is checked. For example, if "new date"
                // is checked but the picker was never confirmed, startDate is null and submit
                // stops here.
                if (this.dateRadioGroup.getCheckedRadioButtonId() != R.id.noNewDate && startDate == null)
                {
                    Toast.makeText(this, "Please specify a date", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // Uses the same choice between status check and direct save as cancel mode does in
                // onCreate.
                if (event.isSchoolOnly() && event.isRecurring())
                    new EventEditTasks.RecurringStatusTask(eventType,configInfo.getGenieId(),configInfo.getSchoolId(),
                            aglInfo.getAgl(),sessionInfo.getUserId(), event, conflictCheckListener).execute();
                else
                    new EventEditTasks.SaveEventTask(
                            eventType,
                            configInfo.getGenieId(),
                            configInfo.getSchoolId(),
                            aglInfo.getAgl(),
                            sessionInfo.getUserId(),
                            sessionInfo.getId(),
                            event, startDate, saveCallback).execute();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        // Other items are not consumed.
        return false;
    }

    /**
     * After a refused status check or a failed save: in cancel mode there is no form to return
     * to, so the screen closes with RESULT_OK. Otherwise the form is restored for a retry.
     */
    private void closeOrRestoreForm()
    {
        if (eventType == 1)
        {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
        else
        {
            loadingBar.setVisibility(View.GONE);
            dateRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabling the field lets the picker open. Choosing "no new date" also clears the chosen
     * start, so the submit check passes and the save receives no date.
     */
    public void onRadioDateClick(View view)
    {
        switch (view.getId()) {
            case R.id.newDate:
                this.chooseDateField.setEnabled(true);
                break;
            case R.id.noNewDate:
                this.chooseDateField.setEnabled(false);
                this.chooseDateField.setText("");
                startDate = null;
                break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The title is set again on every start.
        if (getActionBar() != null)
        {
            getActionBar().setTitle("Edit Event");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Reloads the event under the id set from a "cancelled" save result and swaps it into the
     * screen.
     */
    public class EventFetchTask extends AsyncTask<Void, BaseResult, BaseResult>
    {
        @Override
        public BaseResult doInBackground(Void... voids)
        {
            ApiClient client = new ApiClient(EditEventActivity.this, true);
            String confGenie = configInfo.getGenieId();
            String schoolId = configInfo.getSchoolId();
            String agl = aglInfo.getAgl();
            String userId = sessionInfo.getUserId();
            String eventId = event.eventId;
            // new event id is set, query for event
            try
            {
                Map<String, String> args = new HashMap<>();
                args.put("mob_conf_genie", confGenie);
                args.put("mob_school_id", schoolId);
                args.put("mob_agl", agl);
                args.put("mob_user_id", userId);
                args.put("mob_event_id", eventId);

                // The first element of the returned array is taken as the event. An empty array or
                // any other failure goes to the catch, and the returned result then carries the
                // reported error.
                String xmlResponse = client.request("mobASGetEventByEventID", args);
                JSONArray jsonArray = (JSONArray) client.parseResponse(xmlResponse);
                JSONObject jobj = jsonArray.getJSONObject(0);

                client.objectResult.user = new MobCalendarObj(jobj);
                client.objectResult.success = true;
            }
            catch (Exception ex)
            {
                client.reportError(ex);
            }
            return client.objectResult;
        }

        @Override
        public void onPreExecute()
        {
            dateRadioGroup.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(BaseResult result)
        {
            // The event is replaced only when the result holds a MobCalendarObj. On error the old
            // object stays, keeping the id set before the fetch.
            if (result instanceof UserResult && ((UserResult) result).user instanceof MobCalendarObj)
                event = (MobCalendarObj) ((UserResult) result).user;
            loadingBar.setVisibility(View.GONE);
            dateRadioGroup.setVisibility(View.VISIBLE);
        }
    }
}
