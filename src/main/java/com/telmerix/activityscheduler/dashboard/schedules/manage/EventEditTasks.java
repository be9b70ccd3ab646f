/*
 * Runs the edit-event screen's network work off the UI thread in three AsyncTasks, each reporting
 * through its own callback interface. Every task calls the callback's progress method in
 * onPreExecute, makes its request in doInBackground, and passes the outcome to the callback on the
 * UI thread in onPostExecute. The callback also supplies the Context used to build the ApiClient.
 * SendNotificationTask posts a notification for one event. RecurringStatusTask fetches per-date
 * records, edits the one matching the event's date and serialises them all. SaveEventTask converts
 * display dates and times to wire form and picks one of three save calls. The shared formatters
 * are used under the class lock.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.content.Context;
import android.os.AsyncTask;

import app.client.ApiClient;
import app.client.BaseResult;
import app.client.UserListResult;
import app.client.UserResult;

import com.telmerix.activityscheduler.ws_api.obj.MobASGetSORecurringEventID;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model.ListItem;
import model.NotifyResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventEditTasks {
    /**
     * Wire formats sent to and read from the service; the display formats below parse the strings
     * shown in the UI. For example, "3:30PM" parsed with displayTimeFormat and written with
     * timeFormat becomes "15:30:00".
     */
    // Shared instances are not thread-safe; code in this file uses them while holding the
    // EventEditTasks class lock.
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * No Locale is given, so day names, month names and AM/PM markers are parsed in the device's
     * default locale.
     */
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");
    public static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat("h:mmaa");

    /**
     * Takes the notify list as its first execute argument. That argument is read before the try
     * block, so it must be present.
     */
    public static class SendNotificationTask extends AsyncTask<String, Void, BaseResult> {
        /**
         * These credentials are copied unchanged into every request map.
         */
        public String confGenie, schoolId, agl, userId, permissions;
        public String notifyList;
        public String eventId;
        public NotifyCallback callback;

        public interface NotifyCallback {
            void showNotifyProgress();
            void showNotifyResult(boolean success, String notifyList);

            Context getContext();
        }

        public SendNotificationTask(String confGenie, String schoolPrefix, String agl, String userId, String permissions, String eventId, NotifyCallback callback) {
            this.confGenie = confGenie;
            this.schoolId = schoolPrefix;
            this.agl = agl;
            this.userId = userId;
            this.permissions = permissions;
            this.eventId = eventId;
            this.callback = callback;
        }

        @Override
        protected BaseResult doInBackground(String... args) {
            // The notify list is kept on the task so onPostExecute can return it to the callback
            // for a retry.
            notifyList = args[0];

            ApiClient client = new ApiClient(callback.getContext(), true);
            UserResult result;
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("mob_conf_genie", confGenie);
                params.put("mob_school_id", schoolId);
                params.put("mob_user_id", userId);
                params.put("mob_permissions", permissions);
                params.put("mob_event_id", eventId);
                params.put("mob_agl", agl);
                params.put("mob_notify_list", args[0]);
                // The send flags are fixed at "1"; between calls only the credentials, event id
                // and notify list change.
                params.put("mob_send_notify_me", "1");
                params.put("mob_send_fs", "1");
                params.put("mob_send_opponents", "1");
                params.put("mob_send_officials", "1");
                params.put("mob_send_workers", "1");
                // If the response is not a JSONObject, or any of the four keys read below is
                // missing, an exception is thrown and handled by the catch as a failure.
                JSONObject response = (JSONObject) client.parseResponse(client.request("mobASSendNotification", params));
                // The fourth NotifyResult argument is always null here.
                client.objectResult.user = new NotifyResult(response.getString("mob_msg"), response.getString("mob_event_id"),
                        response.getString("mob_notify_list"), null, response.getString("msg_error"));
                result = client.objectResult;
                // success is set only after every response field has been read without error.
                result.success = true;
            } catch (Exception e) {
                // On failure the client's objectResult is still returned, and this code leaves its
                // success flag as it is.
                client.reportError(e);
                result = client.objectResult;
            }
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The cast matches doInBackground, which on both paths returns the client's
            // objectResult, typed as UserResult.
            UserResult ur = (UserResult) result;
            callback.showNotifyResult(ur.success, notifyList);
        }

        protected void onPreExecute() {
            callback.showNotifyProgress();
        }
    }

    /**
     * Fetches every per-date record for the event's id. onPostExecute applies the chosen status
     * and the edited fields to the record whose dateId matches the event, then passes all records
     * to the callback as a JSONArray.
     */
    public static class RecurringStatusTask extends AsyncTask<Void, Void, BaseResult> {
        public StatusCallback callback;
        public String confGenie, schoolId, agl, userId;
        public MobCalendarObj event;
        /**
         * 0 clears all three flags, 1 marks cancelled, 2 marks postponed and 3 marks changed. Any
         * other value leaves the flags as they were received.
         */
        public int action;

        public interface StatusCallback {
            void showStatusProgress();
            void showStatusResult(boolean success, JSONArray newStatus, MobCalendarObj event);

            Context getContext();
        }

        public RecurringStatusTask(int action, String confGenie, String schoolPrefix, String agl, String userId, MobCalendarObj event, StatusCallback callback) {
            this.callback = callback;
            this.confGenie = confGenie;
            this.schoolId = schoolPrefix;
            this.agl = agl;
            this.userId = userId;
            this.event = event;
            this.action = action;
        }

        @Override
        protected BaseResult doInBackground(Void... params) {
            ApiClient client = new ApiClient(callback.getContext(), true);
            // Only the event id identifies the series; matching to a single date happens later, in
            // onPostExecute.
            String eventId = event.eventId;
            BaseResult result;
            try {
                HashMap<String, String> request = new HashMap<>();
                request.put("mob_conf_genie", confGenie);
                request.put("mob_school_id", schoolId);
                request.put("mob_user_id", userId);
                request.put("mob_event_id", eventId);
                request.put("mob_agl", agl);
                // The response must be a JSONArray. Each element is wrapped as a record and added
                // to the client's listResult.
                JSONArray response = (JSONArray) client.parseResponse(client.request("mobASGetSORecurringEventByEventID", request));
                for (int i = 0; i < response.length(); i++) {
                    MobASGetSORecurringEventID record = new MobASGetSORecurringEventID(response.getJSONObject(i));
                    client.listResult.users.add(record);
                }
                result = client.listResult;
                result.success = true;
            } catch (Exception e) {
                client.reportListError(e);
                result = client.listResult;
            }
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // All record editing happens here on the UI thread. If the fetch failed, the loop
            // still runs over whatever the list holds, and success is reported as false.
            UserListResult ur = (UserListResult) result;
            ArrayList<ListItem> currentStatus = ur.users;
            JSONArray newStatus = new JSONArray();

            for (ListItem item : currentStatus) {
                MobASGetSORecurringEventID status = (MobASGetSORecurringEventID) item;

                // Only the record whose dateId matches the event's (case-insensitive) is changed;
                // the others are re-serialised as received. For example, with three records where
                // the second matches, newStatus holds three objects and only the second is edited.
                if (status.dateId.equalsIgnoreCase(event.dateId)) {
                    switch (action) {
                        case 0: // not cancelled, postponed or changed
                            status.cancelled = "0";
                            status.postponed = "0";
                            status.changed = "0";
                            break;
                        case 1: // cancelled
                            status.cancelled = "1";
                            status.postponed = "0";
                            status.changed = "0";
                            break;
                        case 2: // postponed
                            status.cancelled = "0";
                            status.postponed = "1";
                            status.changed = "0";
                            break;
                        case 3: // changed
                            status.cancelled = "0";
                            status.postponed = "0";
                            status.changed = "1";
                            break;
                    }

                    // The event holds display strings, which are converted to wire form. If a
                    // parse fails, the callback is told the update failed. A "TBD"
                    // start is passed through as is, and so is its end time.
                    String eventDate = event.eventDate;
                    // An empty or null date or time skips conversion and is stored as it is.
                    String eventStartTime = event.eventTime;
                    String eventEndTime = event.eventTimeEnd;
                    try {
                        // The lock guards the shared SimpleDateFormat instances.
                        synchronized (EventEditTasks.class) {
                        if (eventDate != null && !eventDate.isEmpty()) {
                            eventDate = dateFormat.format(displayDateFormat.parse(event.eventDate));
                        }
                        if (eventStartTime != null && !eventStartTime.isEmpty() && !event.eventTime.equals("TBD")) {
                            eventStartTime = timeFormat.format(displayTimeFormat.parse(event.eventTime));
                            if (eventEndTime != null && !eventEndTime.isEmpty()) {
                                eventEndTime = timeFormat.format(displayTimeFormat.parse(event.eventTimeEnd));
                            }
                        }
                        }
                    } catch (Exception pe) {
                        // Returns early with newStatus holding only the records already added,
                        // which excludes this one and all later ones, and reports the update as
                        // failed.
                        callback.showStatusResult(false, newStatus, event);
                        return;
                    }
                    status.date = eventDate;
                    status.timeFrom = eventStartTime;
                    status.timeTo = eventEndTime;
                    status.locationId = event.locationId;
                    status.setupStart = event.fsSetupStart;
                    status.setupEnd = event.fsSetupEnd;
                    // Only the getNotes2Text notes are copied onto the record.
                    status.commentAllSchools = event.getNotes2Text();
                }
                // Every record, changed or not, is written with the mob_ keys the service expects.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("mob_date_id", status.dateId);
                    jo.put("mob_date", status.date);
                    jo.put("mob_time_from", status.timeFrom);
                    jo.put("mob_time_to", status.timeTo);
                    jo.put("mob_location_id", status.locationId);
                    jo.put("mob_entire_building", status.entireBuilding);
                    jo.put("mob_cancelled", status.cancelled);
                    jo.put("mob_postponed", status.postponed);
                    jo.put("mob_changed", status.changed);
                    jo.put("mob_queue", status.queue);
                    jo.put("mob_setup_notes", status.setupNotes);
                    jo.put("mob_setup_start", status.setupStart);
                    jo.put("mob_setup_end", status.setupEnd);
                    jo.put("mob_comment_all_schools", status.commentAllSchools);
                } catch (JSONException je) {
                    // The stack trace is printed and the object built so far is still added to the
                    // array.
                    je.printStackTrace();
                }

                newStatus.put(jo);
            }

            // success reflects the fetch, not the local edit.
            callback.showStatusResult(ur.success, newStatus, event);
        }

        protected void onPreExecute() {
            callback.showStatusProgress();
        }
    }

    /**
     * Saves the edited event. The first execute argument is both sent to the service and used as
     * resultCode. mode sets the school-only flags, or is sent as a string for other events.
     */
    public static class SaveEventTask extends AsyncTask<Integer, Void, BaseResult> {
        /**
         * resultCode is the first execute argument, or 0 if none was given. onPostExecute reads it
         * to decide on a refresh.
         */
        public int resultCode, mode;
        /**
         * Set only by the second constructor; it stays null otherwise.
         */
        public JSONArray recurringRecords;
        public String schoolId, agl, userId, permissions;
        public String eventId;
        public MobCalendarObj event;
        /**
         * When null, doInBackground parses it from event.eventDate and stores the result back
         * here.
         */
        public Date date;
        public SaveCallback callback;

        public interface SaveCallback {
            void showSaveProgress();
            void showSaveResult(boolean success, UserResult result, JSONArray attempted, boolean refresh);

            Context getContext();
        }

        public SaveEventTask(int mode, String schoolId, String agl, String userId, String permissions, String eventId, MobCalendarObj thisEvent, Date date, SaveCallback callback) {
            this.mode = mode;
            this.schoolId = schoolId;
            this.agl = agl;
            this.userId = userId;
            this.permissions = permissions;
            this.eventId = eventId;
            this.event = thisEvent;
            this.date = date;
            this.callback = callback;
        }

        public SaveEventTask(int mode, String schoolId, String agl, String userId, String permissions, String eventId, MobCalendarObj thisEvent, Date date, JSONArray records, SaveCallback callback) {
            this.mode = mode;
            this.schoolId = schoolId;
            this.agl = agl;
            this.userId = userId;
            this.permissions = permissions;
            this.eventId = eventId;
            this.event = thisEvent;
            this.recurringRecords = records;
            this.date = date;
            this.callback = callback;
        }

        @Override
        protected BaseResult doInBackground(final Integer... args) {
            UserResult br;
            String pdate, start, end;
            start = "";
            end = "";
            try {
                synchronized (EventEditTasks.class) {
                resultCode = (args.length < 1) ? 0 : args[0];

                if (date == null) {
                    date = displayDateFormat.parse(event.eventDate);
                }
                pdate = dateFormat.format(date);
                // A null, empty or "TBD" start time sends start "TBD" with an empty end; for
                // example, an eventTime of "" gives start "TBD" and end "".
                if (event.eventTime != null && !event.eventTime.isEmpty() && !event.eventTime.equals("TBD")) {
                    start = timeFormat.format(displayTimeFormat.parse(event.eventTime));
                    if (event.eventTimeEnd != null && !event.eventTimeEnd.isEmpty()) {
                        end = timeFormat.format(displayTimeFormat.parse(event.eventTimeEnd));
                    }
                } else {
                    start = "TBD";
                }
                }
            } catch (ParseException pe) {
                br = new UserResult();
                br.setFailure(-1, pe.getMessage());
                return br;
            }

            // School-only events take one of two save calls, depending on whether they recur; all
            // other events fall through to saveCncEvent.
            if (event.isSchoolOnly()) {
                if (!event.isRecurring()) {
                    ApiClient client = new ApiClient(callback.getContext(), true);
                    // Publish state is sent as "-1" for unpublished, "1" for published and "0"
                    // otherwise. mode 1 and mode 2 each set a separate flag.
                    return client.saveSoSingleEvent(schoolId, agl, permissions, eventId, (args.length >= 1 ? args[0] + "" : ""), event.eventId, event.type, event.recurring, userId, pdate, start, end, event.locationId, event.entireBuilding, (event.isUnpublished() ? "-1" : (event.isPublished() ? "1" : "0")), (mode == 1 ? "1" : "0"), (mode == 2 ? "1" : "0"), event.locationPublicView, (event.isEditEnabled() ? "1" : "0"), event.busCompanyName, event.busNotes, event.dontShowBusTime, event.attendeeCount, event.fsSetupStart, event.fsSetupEnd, event.fsComment, event.getNotes2Text(), event.getBusLeaves(), event.getBusDismissal(), event.getBusReturn());
                } else {
                    ApiClient client = new ApiClient(callback.getContext(), true);
                    // Passes recurringRecords, which is null if this task was built with the first
                    // constructor.
                    return client.saveSoRecurringEvent(schoolId, agl, permissions, eventId, (args.length >= 1 ? args[0] + "" : ""), event.eventId, event.type, userId, pdate, start, end, event.attendeeCount, event.setupDisplayFlag, recurringRecords, event.locationPublicView, (event.isEditEnabled() ? "1" : "0"));
                }
            }
            ApiClient client = new ApiClient(callback.getContext(), true);
            // Here mode is sent as its string value rather than split into flags.
            return client.saveCncEvent(schoolId, agl, permissions, eventId, (args.length >= 1 ? args[0] + "" : ""), event.eventId, event.type, event.eventTypeId, userId, pdate, start, end, String.valueOf(mode), event.locationId, event.locationDetailId, event.homeSchoolId, event.awaySchoolsId, event.worksheetId, event.locationPublicView, (event.isEditEnabled() ? "1" : "0"), event.getBusLeaves(), event.getBusDismissal(), event.getBusReturn(), event.busCompanyName, event.busNotes, event.dontShowBusTime, event.attendeeCount, event.fsSetupStart, event.fsSetupEnd, event.fsComment, event.getNotes1Text(), event.getNotes2Text());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            UserResult ur = (UserResult) result;
            // A refresh is requested when resultCode is 8 or 3.
            callback.showSaveResult(ur.success, ur, (recurringRecords != null ? recurringRecords : null), (resultCode == 8 || resultCode == 3));
        }

        protected void onPreExecute() {
            callback.showSaveProgress();
        }
    }
}
