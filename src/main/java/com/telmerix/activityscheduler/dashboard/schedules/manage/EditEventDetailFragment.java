/*
 * Shows one calendar event as an editable form, lets the user change its fields through pickers
 * and child screens, and saves it with the tasks in EventEditTasks. onCreate reads the event from
 * the arguments and derives eventType and enableNoChange from it. onCreateView binds the views and
 * listeners, and updateViews redraws every field and list from the shared event object. Pickers,
 * text watchers and activity results all change that object in place and then call updateViews
 * again. The Save menu item runs SaveEventTask, with RecurringStatusTask first for recurring
 * school-only events, and every save result goes through submitCallback, which may offer a
 * notification send or a conflict dialog that runs SaveEventTask again with the same callback.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.SendNotificationTask;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.RecurringStatusTask;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks.SaveEventTask;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import com.telmerix.activityscheduler.ws_api.obj.MobEventStatusObj;
import com.telmerix.activityscheduler.ws_api.obj.MobLocationObj;

import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.client.UserResult;

import model.EventDetailsResponse;
import model.NotifyResult;

import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import app.util.StringUtils;
import text.util.MiscUtilsKt;
import app.dialog.DialogHelper;
import app.ui.listeners.DispatchingClickListener;
import app.schedule3.TripInfoTask;
import app.schedule4.ScheduleItemClickListener;

import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONArray;

public class EditEventDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * One callback shared by every SaveEventTask started from this screen, including the reruns
     * from the conflict dialogs, so each attempt ends in the same result handling. It is assigned
     * at the end of onCreate and uses the progress dialog made in onCreateView, so a save needs
     * both to have run.
     */
    public SaveEventTask.SaveCallback submitCallback;

    // Info
    public MobCalendarObj event;
    /**
     * Set in onCreate: 10 for school-only, 11 for recurring school-only, 12 for type "conference",
     * 13 for type "nonconference" (both matched ignoring case), and 0 otherwise. It is passed to
     * the opponent picker and the selection lists, and 10 or 11 turns on five-minute steps in the
     * date-time picker.
     */
    public int eventType;
    public String scheduleName;

    // Util
    public ProgressDialog progressDialog;

    /**
     * Set in onCreate only for events that are not school-only, when the status text contains
     * "from" or the status id is 5, 6 or 7. The status list receives it as "enable_no_change".
     */
    public boolean enableNoChange = false;

    // DynamicViews
    public TextView opponentText, dateText, timeFromText, timeToText, locationText, statusText, busLeaveText, busDismissText,
            busReturnText, busCompanyText, setUpText, tearDownText, adLabel, pickupReturnText,  pickupText;
    public EditText allCommentEdit, myCommentEdit;
    public LinearLayout locationDetailLayout, adLayout, workerLayout, officialLayout, tripPickupLayout, tripReturnLayout;
    public TextView transportationNotesLabel, transportationNotesText;

    public RelativeLayout workerLabel, officialLabel;


    //User
    public UserSettings schoolSettings;
    /**
     * Supplies the user's getGenieId, getSchoolId and getSchoolName values for the tasks and the
     * opponent check, while schoolSettings supplies getId, getPermission and isAdmin.
     */
    public SetupSettings userInfo;


    public static final int DUMMY_REQUEST_MODE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the Save item cannot appear.
        setHasOptionsMenu(true);

        // Both settings objects are built before any other code reads them; onCreateView, the
        // click handlers and every task constructor depend on them.
        userInfo = new SetupSettings(getActivity());
        schoolSettings = new UserSettings(getActivity());

        // extract arguments

        Bundle bundle = getArguments();
        // With no arguments the host activity is finished and event is left unset.
        if(bundle != null) {
            event = (MobCalendarObj) bundle.getSerializable("extra_event");
            String agl = bundle.getString("extra_agl");
            scheduleName = bundle.getString("extra_schedule");



            if(event != null ) {
                // The event keeps its own agl when that is non-empty; only a null or empty agl is
                // replaced by the one passed in extra_agl.
                if(event.agl == null || event.agl.isEmpty()) {
                    event.agl = agl;
                }
                if(event.isSchoolOnly()) {
                    // For example, a recurring school-only event gives 11, a non-school-only event
                    // of type "Conference" gives 12, and a null or unknown type gives 0.
                    eventType = event.isRecurring() ? 11 : 10;
                } else {
                    eventType = event.type != null && event.type.equalsIgnoreCase("conference") ? 12
                            : event.type != null && event.type.equalsIgnoreCase("nonconference") ? 13 : 0;
                }


                // The "from" match is case-sensitive. A match resets the status id to 0 before
                // editing, so a save without picking a new status sends 0. The id check on 5, 6 or
                // 7 runs only when the text check fails.
                if(!event.isSchoolOnly() && event.getStatus().contains("from")) {
                    event.statusIdValue = 0;
                    enableNoChange = true;
                } else if(!event.isSchoolOnly()){
                    if(event.statusIdValue == 5 || event.statusIdValue == 6 || event.statusIdValue == 7) {
                        enableNoChange = true;
                    }
                }


            } else if(agl != null && !agl.isEmpty()){
                // With no event but a non-empty agl, a blank school-only event is built, so the
                // screen opens as a new, non-recurring school-only entry.
                eventType = 10;
                event = new MobCalendarObj();
                event.type = "schoolonly";
                event.agl = agl;
            }

        } else {
            // nothing to do, finish activity
            getActivity().finish();
        }



        submitCallback = new SaveEventTask.SaveCallback() {
            @Override
            public void showSaveProgress() {
                // progressDialog is created in onCreateView, so this callback needs that method to
                // have run before any save starts.
                progressDialog.setMessage("Submitting...");
                progressDialog.show();
            }

            @Override
            public void showSaveResult(boolean success, UserResult user, final JSONArray userList, final boolean notificationRequired) {
                progressDialog.dismiss();
                // On failure only the task's message is shown, and the screen stays open with the
                // user's edits for another try.
                if (!success) {
                    Toast.makeText(getActivity(), user.message, Toast.LENGTH_LONG).show();
                } else {
                    // On success user.user holds a NotifyResult whose status, compared ignoring
                    // case, picks one of the branches below. A status that matches none of them
                    // only closes the progress dialog.
                    final NotifyResult notifyResult = (NotifyResult) user.user;
                    if (notifyResult.status.equalsIgnoreCase("success")) {

                        // Stored on the event because resubmitChanges reads the token from there
                        // when it sends the notification.
                        event.notifyToken = notifyResult.notifyToken;
                        // The user is asked only when notificationRequired is false. Send passes
                        // notifyResult.notification to resubmitChanges; Don't send returns
                        // RESULT_OK to the caller and closes the screen. When it is true this
                        // branch does nothing more.
                        if(!notificationRequired) {
                            // show send notification dialog
                            DialogHelper.showConfirmDialog(getActivity(), "Send Notification", getString(R.string.send_changed_notification), getString(R.string.send),
                                    getString(R.string.dont_send), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // send the notification
                                            resubmitChanges(EditEventDetailFragment.this, notifyResult.notification);
                                        }
                                    },  new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        }
                                    });
                        }


                    } else if (notifyResult.status.equalsIgnoreCase("cancelled")) {

                        // Only the toast appears; the screen stays open and the event keeps the
                        // edited values.
                        Toast.makeText(getActivity(), "Changes cancelled", Toast.LENGTH_LONG).show();

                    } else if (notifyResult.status.equalsIgnoreCase("AS-AS Conflict")) {

                        // Stored before the dialog is built, so either rerun of SaveEventTask
                        // sends the event carrying this token.
                        event.notifyToken = notifyResult.notifyToken;
                        try {
                            // The date is parsed again so each rerun gets the same Date as the
                            // first save. A parse failure, like any other exception in this block,
                            // ends up in the empty catch and no dialog appears.
                            final Date currEventDate = EventEditTasks.displayDateFormat.parse(event.eventDate);

                            Activity activity = EditEventDetailFragment.this.getActivity();
                            // The override button is added only when conflictSchools has more than
                            // one entry; with one entry the dialog offers just the go-back button.
                            boolean sameLevelSchoolExist = notifyResult.conflictSchools.size() > 1;
                            // The server message is URL-decoded as UTF-8, each literal backslash-n
                            // pair becomes <br/>, and the result is rendered as HTML. For example,
                            // A%20clash followed by backslash-n and Pick%20again shows "A clash"
                            // and "Pick again" on two lines.
                            Spanned msg = Html.fromHtml(URLDecoder.decode(notifyResult.message, "utf-8").replace("\\n", "<br/>"));
                            DialogInterface.OnClickListener conflictActionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Both buttons rerun the same save with the same event, date
                                    // and user list. They differ only in the integer passed to
                                    // execute, which SaveEventTask interprets, and the result
                                    // comes back to this same callback.
                                    new SaveEventTask(event.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), event.agl,
                                            schoolSettings.getId(), schoolSettings.getPermission(), event, currEventDate, userList, submitCallback).execute(4);
                                    dialog.dismiss();

                                }
                            };
                            DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new SaveEventTask(event.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), event.agl,
                                            schoolSettings.getId(), schoolSettings.getPermission(), event, currEventDate, userList, submitCallback).execute(8);
                                    dialog.dismiss();

                                }
                            };
                            View view = activity.getLayoutInflater().inflate(R.layout.conflict_alert_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(view);
                            builder.setTitle("AS-AS Conflict");
                            // Not cancelable, so the dialog closes only through one of its
                            // buttons, and each button starts another save.
                            builder.setCancelable(false);
                            ((TextView) view.findViewById(R.id.msg_txt)).setText(msg);

                            if (sameLevelSchoolExist) {
                                builder.setPositiveButton("Save with conflict", conflictActionListener);
                            }
                            builder.setNegativeButton("Go back edit changes", saveListener);
                            AlertDialog dialog = builder.create();
                            if (dialog != null) {
                                dialog.show();
                            }
                        } catch (Exception e) {
                        }

                    } else if (notifyResult.status.equalsIgnoreCase("AS-FS Conflict")) {

                        // Follows the AS-AS branch: the same token storage, message rendering and
                        // rule for showing the override button, with different execute arguments
                        // for its two buttons.
                        event.notifyToken = notifyResult.notifyToken;
                        try {
                            final Date currEventDate = EventEditTasks.displayDateFormat.parse(event.eventDate);

                            Activity activity = EditEventDetailFragment.this.getActivity();
                            boolean sameLevelSchoolExist = notifyResult.conflictSchools.size() > 1;
                            Spanned msg = Html.fromHtml(URLDecoder.decode(notifyResult.message, "utf-8").replace("\\n", "<br/>"));
                            DialogInterface.OnClickListener conflictActionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new SaveEventTask(event.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), event.agl,
                                            schoolSettings.getId(), schoolSettings.getPermission(), event, currEventDate, userList, submitCallback).execute(1);
                                    dialog.dismiss();

                                }
                            };
                            DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new SaveEventTask(event.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), event.agl,
                                            schoolSettings.getId(), schoolSettings.getPermission(), event, currEventDate, userList, submitCallback).execute(3);
                                    dialog.dismiss();

                                }
                            };
                            View view = activity.getLayoutInflater().inflate(R.layout.conflict_alert_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(view);
                            builder.setTitle("AS-FS Conflict");
                            builder.setCancelable(false);
                            ((TextView) view.findViewById(R.id.msg_txt)).setText(msg);

                            if (sameLevelSchoolExist) {
                                builder.setPositiveButton("Save with conflict", conflictActionListener);
                            }
                            builder.setNegativeButton("Go back edit changes", saveListener);
                            AlertDialog dialog = builder.create();
                            if (dialog != null) {
                                dialog.show();
                            }
                        } catch (Exception e) {

                        }

                    } else if (notifyResult.status.equalsIgnoreCase("failed")) {

                        // The failure message is shown as received, without the URL decoding
                        // applied to conflict messages.
                        Toast.makeText(getActivity(), notifyResult.message, Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        };
    }

    /**
     * Static, so dialog listeners can call it with the fragment. It sends with event.notifyToken,
     * which must already be set from a successful save result, and FragmentNotifyCallback receives
     * the outcome.
     */
    public static void resubmitChanges(final EditEventDetailFragment frag, final String notification) {

        new SendNotificationTask(frag.userInfo.getGenieId(), frag.userInfo.getSchoolId(), frag.event.agl, frag.schoolSettings.getId(),
                frag.schoolSettings.getPermission(), frag.event.notifyToken, new FragmentNotifyCallback(frag)).execute(notification);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_event_detail, null);
        // The title comes from the custom_title argument when present and is otherwise "Event
        // Detail". Nothing is set when the activity has no framework action bar.
        if(getActivity().getActionBar() != null) {
            if(getArguments() != null && getArguments().getString("custom_title") != null ) {
                getActivity().getActionBar().setTitle(getArguments().getString("custom_title"));
            } else {
                getActivity().getActionBar().setTitle("Event Detail");
            }
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);

        }
        opponentText = view.findViewById(R.id.opponent_text);
        dateText = view.findViewById(R.id.date_text);
        timeFromText = view.findViewById(R.id.time_from_text);
        timeToText = view.findViewById(R.id.time_to_text);
        locationText = view.findViewById(R.id.location_text);
        locationDetailLayout = (LinearLayout) view.findViewById(R.id.location_detail_layout);
        ImageButton locationDetailAdd = view.findViewById(R.id.location_detail_add_button);
        TextView locationDetailLink = view.findViewById(R.id.location_detail_link);
        statusText = view.findViewById(R.id.status_text);
        allCommentEdit = view.findViewById(R.id.all_comment_edit);
        myCommentEdit = view.findViewById(R.id.my_comment_edit);
        busLeaveText = view.findViewById(R.id.bus_leave_text);
        busDismissText = view.findViewById(R.id.bus_dismiss_text);
        busReturnText = view.findViewById(R.id.bus_return_text);
        busCompanyText = view.findViewById(R.id.bus_company_text);

        LinearLayout busLeaveLayout = view.findViewById(R.id.bus_leave_layout);
        LinearLayout busDismissLayout = view.findViewById(R.id.bus_dismiss_layout);
        LinearLayout busReturnLayout = view.findViewById(R.id.bus_return_layout);
        LinearLayout busCompanyLayout = view.findViewById(R.id.bus_company_layout);
        TextView busLabel = view.findViewById(R.id.bus_label);
        setUpText = view.findViewById(R.id.set_up_text);
        tearDownText = view.findViewById(R.id.tear_down_text);
        Button addWorkerBtn = view.findViewById(R.id.add_worker_btn);
        Button addOfficialBtn = view.findViewById(R.id.add_official_btn);
        adLayout = view.findViewById(R.id.ad_layout);
        workerLayout = view.findViewById(R.id.worker_layout);
        officialLayout = view.findViewById(R.id.official_layout);
        tripPickupLayout = view.findViewById(R.id.trip_pickup_layout);
        tripReturnLayout = view.findViewById(R.id.trip_return_layout);

        pickupReturnText = view.findViewById(R.id.txt_return);
        pickupText = view.findViewById(R.id.txt_pickup);


        workerLabel = view.findViewById(R.id.worker_label);
        officialLabel = view.findViewById(R.id.official_label);
        adLabel = view.findViewById(R.id.ad_label);
        transportationNotesLabel = view.findViewById(R.id.transportation_notes_label);
        transportationNotesText = view.findViewById(R.id.transportation_notes_text);
        // Transportation notes are shown only to admins, though updateViews fills the text for
        // every user.
        if(!schoolSettings.isAdmin()) {
            transportationNotesText.setVisibility(View.GONE);
            transportationNotesLabel.setVisibility(View.GONE);
        }


        // School-only events hide the opponent, location-detail and shared-comment rows and
        // relabel the personal comment as public. Recurring ones also hide all bus and trip rows.
        if(event.isSchoolOnly()) {
            view.findViewById(R.id.opponent_label).setVisibility(View.GONE);
            opponentText.setVisibility(View.GONE);
            view.findViewById(R.id.location_detail_label).setVisibility(View.GONE);
            locationDetailLayout.setVisibility(View.GONE);
            view.findViewById(R.id.all_comment_label).setVisibility(View.GONE);
            allCommentEdit.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.my_comment_label)).setText(R.string.public_comments);
            if(event.isRecurring()) {

                busLabel.setVisibility(View.GONE);
                busLeaveLayout.setVisibility(View.GONE);
                busDismissLayout.setVisibility(View.GONE);
                busReturnLayout.setVisibility(View.GONE);
                busCompanyLayout.setVisibility(View.GONE);
                tripPickupLayout.setVisibility(View.GONE);
                tripReturnLayout.setVisibility(View.GONE);

            }
        }

        // The comment fields can be edited only for editable events.
        myCommentEdit.setEnabled(event.isEditEnabled());
        allCommentEdit.setEnabled(event.isEditEnabled());

        // This first fill runs before the text watchers below are attached, so it does not write
        // back into notes1 or notes2.
        updateViews();

        // link for the location detail
        locationDetailLink.setOnClickListener(new ScheduleItemClickListener(EditEventDetailFragment.this, 1));

        // Only editable events get click listeners. Otherwise the compound drawables on each field
        // are cleared and the add button is hidden, and onClick also ignores non-editable events.
        if(event.isEditEnabled()) {

            opponentText.setOnClickListener(EditEventDetailFragment.this);
            dateText.setOnClickListener(EditEventDetailFragment.this);
            timeFromText.setOnClickListener(EditEventDetailFragment.this);
            timeToText.setOnClickListener(EditEventDetailFragment.this);
            locationText.setOnClickListener(EditEventDetailFragment.this);
            // The add-location-detail button is offered only for home games; INVISIBLE keeps its
            // space in the layout.
            if(event.isHomeGame()) {

                // add location detail button
                locationDetailAdd.setOnClickListener(EditEventDetailFragment.this);
                locationDetailAdd.setVisibility(View.VISIBLE);
            } else {
                locationDetailAdd.setOnClickListener(null);
                locationDetailAdd.setVisibility(View.INVISIBLE);
            }
            statusText.setOnClickListener(this);
            setUpText.setOnClickListener(EditEventDetailFragment.this);
            tearDownText.setOnClickListener(EditEventDetailFragment.this);
            busLeaveText.setOnClickListener(EditEventDetailFragment.this);
            busDismissText.setOnClickListener(EditEventDetailFragment.this);
            busReturnText.setOnClickListener(EditEventDetailFragment.this);
        } else {

            opponentText.setCompoundDrawablesRelative(null, null, null, null);
            dateText.setCompoundDrawablesRelative(null, null, null, null);
            timeFromText.setCompoundDrawablesRelative(null, null, null, null);
            timeToText.setCompoundDrawablesRelative(null, null, null, null);
            locationText.setCompoundDrawablesRelative(null, null, null, null);
            locationDetailAdd.setOnClickListener(null);
            locationDetailAdd.setVisibility(View.INVISIBLE);
            statusText.setCompoundDrawablesRelative(null, null, null, null);
            setUpText.setCompoundDrawablesRelative(null, null, null, null);
            tearDownText.setCompoundDrawablesRelative(null, null, null, null);
            busLeaveText.setCompoundDrawablesRelative(null, null, null, null);
            busDismissText.setCompoundDrawablesRelative(null, null, null, null);
            busReturnText.setCompoundDrawablesRelative(null, null, null, null);

        }



        // Every edit to the shared comment goes straight into event.notes1. Later updateViews
        // calls run with this watcher attached, so each refresh also writes the getNotes1Text
        // result back into notes1.
        allCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                event.notes1 = s.toString();
            }
        });

        // Same pattern for the personal comment, which is stored in event.notes2 and rewritten
        // from getNotes2Text on each refresh after the first.
        myCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                event.notes2 = s.toString();
            }
        });

        // Created here and shared by both save callbacks. It is indeterminate because the tasks
        // report no amount of progress.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);

        // Fills the trip pickup and return rows. On success the fourth " - " separated part of
        // returnInfo becomes the bus company; for example "A - B - C - D" shows "D", while fewer
        // parts keep event.busCompanyName. Any later updateViews call puts event.busCompanyName
        // back into that field. This reads user.success, not the success argument.
        new TripInfoTask(getActivity(), event, new TripInfoTask.TripInfoCallback() {
            @Override
            public void onLoadStart() {

                // Both trip fields show the loading text until the task reports back.
                pickupReturnText.setText(getString(R.string.loading));
                pickupText.setText(getString(R.string.loading));

            }

            @Override
            public void onLoadResult(boolean success, UserResult user) {
                if(user.success) {
                    EventDetailsResponse eventDetailsResponse= (EventDetailsResponse) user.user;
                            pickupReturnText.setText(eventDetailsResponse.returnInfo);
                            pickupText.setText(eventDetailsResponse.pickupInfo);

                            String[] array = eventDetailsResponse.returnInfo.split(" - ");
                            if (array.length > 3)
                                busCompanyText.setText(array[3]);
                            // Success shows both trip rows even for recurring school-only events,
                            // where onCreateView hid them; failure hides them.
                            tripPickupLayout.setVisibility(View.VISIBLE);
                            tripReturnLayout.setVisibility(View.VISIBLE);

                } else {
                    tripPickupLayout.setVisibility(View.GONE);
                    tripReturnLayout.setVisibility(View.GONE);

                }

            }
        }).execute(userInfo.getGenieId(), userInfo.getSchoolId(), schoolSettings.getId());


        return view;
    }

    /**
     * Rebuilds every field and list from event and is called after each change. The whole body
     * runs in one try block, so any exception, such as isEmpty on a null string field, finishes
     * the host activity, with the views filled up to that point.
     */
    public final void updateViews() {


        try {

            // Empty values show as "-". The start time is shown exactly as stored, and only the
            // end time also treats null as empty.
            opponentText.setText(event.getOpponent().isEmpty() ? "-" : event.getOpponent());
            dateText.setText(event.eventDate.isEmpty() ? "-" : event.eventDate);
            timeFromText.setText(event.eventTime);
            timeToText.setText(event.eventTimeEnd == null || event.eventTimeEnd.isEmpty() ? "-" : event.eventTimeEnd);
            locationText.setText(event.location.isEmpty() ? "-" : event.location);
            statusText.setText(event.getStatus().isEmpty() ? "-" : event.getStatus());

            String opponentComment = event.getNotes1Text().isEmpty() ? "" : event.getNotes1Text();
            String myComment = event.getNotes2Text().isEmpty() ? "" : event.getNotes2Text();
            allCommentEdit.setText(opponentComment);
            myCommentEdit.setText(myComment);

            busLeaveText.setText(event.getBusLeaves().isEmpty() ? "-" : event.getBusLeaves());
            busDismissText.setText(event.getBusDismissal().isEmpty() ? "-" : event.getBusDismissal());
            busReturnText.setText(event.getBusReturn().isEmpty() ? "-" : event.getBusReturn());
            busCompanyText.setText(event.busCompanyName.isEmpty() ? "-" : event.busCompanyName);
            setUpText.setText(event.fsSetupStart.isEmpty() ? "-" : event.fsSetupStart);
            tearDownText.setText(event.fsSetupEnd.isEmpty() ? "-" : event.fsSetupEnd);

            transportationNotesText.setText(event.busNotes.isEmpty() ? "-" : event.busNotes);



            // The rows are removed and inflated again on each call, so deleted entries disappear
            // and the old rows' listeners go with them.
            locationDetailLayout.removeAllViews();
            int indx = 0;
            for(final MobCalendarObj.LocationDetailInfo loc : event.locationDetails) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.location_detail_item, locationDetailLayout, false);
                TextView locationDetailText = view.findViewById(R.id.location_detail_text);
                ImageButton deleteBtn = view.findViewById(R.id.location_detail_del_button);
                locationDetailText.setText(loc.name);
                locationDetailText.setTag(loc.id);
                // Only editable home games get the arrow and the click and delete handlers; other
                // events show the detail rows as plain text.
                if(event.isEditEnabled() && event.isHomeGame()) {
                    locationDetailText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward_grey600_24dp, 0);
                    locationDetailText.setOnClickListener(new ScheduleItemClickListener(EditEventDetailFragment.this, 0));
                    deleteBtn.setOnClickListener(new DispatchingClickListener(EditEventDetailFragment.this, loc));
                    // if has more than 1 location, shows del button
                    if(indx > 0) {
                        // For details A, B and C, only B and C make their delete button visible
                        // here; A keeps the visibility set in the item layout.
                        deleteBtn.setVisibility(View.VISIBLE);
                    }
                }
                locationDetailLayout.addView(view);
                indx++;
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            adLayout.removeAllViews();
            // Other schools' contacts are listed only for away games (isHomeGame false) with a
            // non-empty list; otherwise the label and list are hidden.
            if(!event.isHomeGame() && !event.otherSchoolAds.isEmpty()) {

                for(final MobCalendarObj.ADInfo ADInfo : event.otherSchoolAds) {
                    view = inflater.inflate(R.layout.fragment_edit_event_detail_ad_info_item, null);
                    TextView firstName = view.findViewById(R.id.first_name_text);
                    TextView lastName = view.findViewById(R.id.last_name_text);
                    TextView title = view.findViewById(R.id.title_text);
                    TextView phoneText = view.findViewById(R.id.phone_text);
                    TextView phoneHomeText = view.findViewById(R.id.phone_home_text);
                    TextView schoolName = view.findViewById(R.id.school_name_text);
                    TextView emailText = view.findViewById(R.id.email_text);
                    ImageButton callPhone = view.findViewById(R.id.btn_call_phone);
                    ImageButton callHome = view.findViewById(R.id.btn_call_home);
                    ImageButton email = view.findViewById(R.id.btn_email);
                    View.OnClickListener phoneClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number comes from the tag set on the button below. It is
                            // normalized, given a tel: prefix and opened in the dialer, which
                            // places no call by itself.
                            String url = StringUtils.prefixed("tel:", MiscUtilsKt.normalizePhoneNumber(v.getTag().toString()));
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);

                        }
                    };
                    callPhone.setOnClickListener(phoneClick);
                    callHome.setOnClickListener(phoneClick);
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address also comes from the button tag. SENDTO with a mailto:
                            // URI limits the chooser to apps that handle email.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{v.getTag().toString()});

                            startActivity(Intent.createChooser(intent, "Send Email"));
                        }
                    });
                    // An entry whose first and last names are both empty is inflated but not
                    // added. The label and layout below still become visible because the list
                    // itself is non-empty.
                    if(!ADInfo.firstName.isEmpty() || !ADInfo.lastName.isEmpty()) {
                        firstName.setText(ADInfo.firstName.isEmpty() ? "-" : ADInfo.firstName);
                        lastName.setText(ADInfo.lastName.isEmpty() ? "-" : ADInfo.lastName);
                        title.setText(ADInfo.title.isEmpty() ? "-" : ADInfo.title);
                        schoolName.setText(ADInfo.schoolName.isEmpty() ? "-" : ADInfo.schoolName);
                        // Each contact button is tagged and shown only when its value exists, so a
                        // visible button always has a tag to read.
                        if(!ADInfo.phone.isEmpty()) {
                            phoneText.setText(ADInfo.phone);
                            callPhone.setTag(ADInfo.phone);
                            callPhone.setVisibility(View.VISIBLE);
                        } else {
                            phoneText.setText("-");
                            callPhone.setVisibility(View.GONE);
                        }

                        if(!ADInfo.phoneHome.isEmpty()) {
                            phoneHomeText.setText(ADInfo.phoneHome);
                            callHome.setTag(ADInfo.phoneHome);
                            callHome.setVisibility(View.VISIBLE);
                        } else {
                            phoneHomeText.setText("-");
                            callHome.setVisibility(View.GONE);
                        }

                        if(!ADInfo.email.isEmpty()) {
                            emailText.setText(ADInfo.email);
                            email.setTag(ADInfo.email);
                            email.setVisibility(View.VISIBLE);
                        } else {

                            emailText.setText("-");
                            email.setVisibility(View.GONE);
                        }

                        adLayout.addView(view);
                    }

                }

                adLabel.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLabel.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
            }





            // Workers and officials reuse the person item layout, and each phone row and its label
            // are hidden when the number is null or empty. When a list is empty its rows are
            // cleared, but the label and layout visibility stay as they were.
            workerLayout.removeAllViews();
            if(!event.workers.isEmpty()) {
                for(final MobCalendarObj.Worker worker: event.workers) {
                    view = inflater.inflate(R.layout.fragment_edit_event_detail_person_item, null);
                    TextView name = view.findViewById(R.id.person_name);
                    TextView jobTitle = view.findViewById(R.id.job_title);
                    TextView homePhone = view.findViewById(R.id.home_phone);
                    TextView officePhone = view.findViewById(R.id.office_phone);
                    TextView mobilePhone = view.findViewById(R.id.mobile_phone);
                    TextView otherPhone = view.findViewById(R.id.other_phone);
                    ImageButton deleteBtn = view.findViewById(R.id.delete_btn);

                    name.setText(worker.name);
                    jobTitle.setText(worker.job);

                    if(worker.homePhone == null || worker.homePhone.isEmpty()) {
                        homePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.home_label).setVisibility(View.GONE);
                    } else {
                        homePhone.setText(worker.homePhone);
                    }

                    if(worker.officePhone == null || worker.officePhone.isEmpty()) {
                        officePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.office_label).setVisibility(View.GONE);
                    } else {
                        officePhone.setText(worker.officePhone);
                    }

                    if(worker.mobilePhone == null || worker.mobilePhone.isEmpty()) {
                        mobilePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.mobile_label).setVisibility(View.GONE);
                    } else {
                        mobilePhone.setText(worker.mobilePhone);
                    }

                    if(worker.otherPhone == null || worker.otherPhone.isEmpty()) {
                        otherPhone.setVisibility(View.GONE);
                        view.findViewById(R.id.other_label).setVisibility(View.GONE);
                    } else {
                        otherPhone.setText(worker.otherPhone);
                    }

                    // Removes the worker from the shared list by equality and redraws. The change
                    // reaches the server only with the next save.
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            event.workers.remove(worker);
                            updateViews();
                        }
                    });
                    workerLayout.addView(view);
                }


                workerLabel.setVisibility(View.VISIBLE);
                workerLayout.setVisibility(View.VISIBLE);
            }

            officialLayout.removeAllViews();
            if(!event.officials.isEmpty()) {
                for(final MobCalendarObj.Official official : event.officials) {
                    view = inflater.inflate(R.layout.fragment_edit_event_detail_person_item, null);
                    // Officials have no job title, so that field is hidden.
                    view.findViewById(R.id.job_title).setVisibility(View.GONE);
                    TextView name = view.findViewById(R.id.person_name);
                    TextView homePhone = view.findViewById(R.id.home_phone);
                    TextView officePhone = view.findViewById(R.id.office_phone);
                    TextView mobilePhone = view.findViewById(R.id.mobile_phone);
                    TextView otherPhone = view.findViewById(R.id.other_phone);
                    ImageButton deleteBtn = view.findViewById(R.id.delete_btn);
                    name.setText(official.name);
                    if(official.homePhone  == null || official.homePhone.isEmpty()) {
                        homePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.home_label).setVisibility(View.GONE);
                    } else {
                        homePhone.setText(official.homePhone);
                    }

                    if(official.officePhone == null || official.officePhone.isEmpty()) {
                        officePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.office_label).setVisibility(View.GONE);
                    } else {
                        officePhone.setText(official.officePhone);
                    }

                    if(official.mobilePhone == null || official.mobilePhone.isEmpty()) {
                        mobilePhone.setVisibility(View.GONE);
                        view.findViewById(R.id.mobile_label).setVisibility(View.GONE);
                    } else {
                        mobilePhone.setText(official.mobilePhone);
                    }

                    if(official.otherPhone == null || official.otherPhone.isEmpty()) {
                        otherPhone.setVisibility(View.GONE);
                        view.findViewById(R.id.other_label).setVisibility(View.GONE);
                    } else {
                        otherPhone.setText(official.otherPhone);
                    }
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The official is located by indexOf and removed at that position, and
                            // the lists are then redrawn.
                            int indx = event.officials.indexOf(official);
                            event.officials.remove(indx);
                            updateViews();
                        }
                    });
                    officialLayout.addView(view);

                }


                officialLabel.setVisibility(View.VISIBLE);
                officialLayout.setVisibility(View.VISIBLE);
            }



        } catch(Exception e) {
            String msg = e.getMessage();
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so only this screen's item appears. Save, with id 1, is added
        // only for editable events and pinned to the action bar.
        menu.clear();
        if(event.isEditEnabled()) {
            MenuItem save = menu.add(0, 1, 0, "Save");
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the Save item added in onCreateOptionsMenu.
        if(item.getItemId() == 1) {

            try {
                // A date that does not parse stops the save with a short toast, and the item is
                // still reported as handled.
                final Date currEventDate = EventEditTasks.displayDateFormat.parse(event.eventDate);

                if(event.isSchoolOnly() && event.isRecurring()) {

                    // update the status first, then save with the returned event
                    new RecurringStatusTask(event.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), event.agl, schoolSettings.getId(), event, new RecurringStatusTask.StatusCallback() {
                        @Override
                        public void showStatusProgress() {
                            // Uses the same progress dialog and message as the save callback.
                            progressDialog.setMessage("Submitting...");
                            progressDialog.show();
                        }

                        @Override
                        public void showStatusResult(boolean success, final JSONArray userList, final MobCalendarObj updatedEvent) {
                            progressDialog.dismiss();
                            // On failure the dialog closes and nothing is saved. On success the
                            // save uses updatedEvent, with its status id and agl, plus the user
                            // list from the status task, and reports through submitCallback.
                            if(success) {
                                // submit edit
                                new SaveEventTask(updatedEvent.statusIdValue, userInfo.getGenieId(), userInfo.getSchoolId(), updatedEvent.agl,
                                        schoolSettings.getId(), schoolSettings.getPermission(), updatedEvent, currEventDate, userList, submitCallback).execute();
                            }
                        }

                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                    }).execute();
                } else {
                    // save
                    List<String> locDetailId = new ArrayList<>();
                    // Location detail ids are joined with commas in list order, so ids 7 and 9
                    // give "7,9" and an empty list gives an empty string.
                    for (MobCalendarObj.LocationDetailInfo loc : event.locationDetails) {
                        locDetailId.add(loc.id);
                    }
                    event.locationDetailId = locDetailId.isEmpty() ? "" : locDetailId.get(0);
                    event.locationDetailId = TextUtils.join(",", locDetailId);

                    // This path uses the SaveEventTask constructor that takes no user list.
                    new SaveEventTask(event.statusIdValue,  userInfo.getGenieId(), userInfo.getSchoolId(), event.agl,
                            schoolSettings.getId(), schoolSettings.getPermission(), event, currEventDate, submitCallback).execute();
                }
            } catch (ParseException e) {
                Toast.makeText(getActivity(), "Date is not valid", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change the event. Each known request code writes the chosen value
        // into the shared event, and updateViews then redraws.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1) {

                // Request 1 comes from the location list opened in onClick and replaces both the
                // location name and its id.
                MobLocationObj location = (MobLocationObj) data.getSerializableExtra("data");
                event.location = location.locationName;
                event.locationId = location.locationId;




            } else if(requestCode == 5) {
                // Request 5 comes from the status list. Name and id are stored together, so the
                // status shown matches the id sent on save.
                MobEventStatusObj status = (MobEventStatusObj) data.getSerializableExtra("data");
                event.status = status.statusName;
                event.statusIdValue = status.statusId; // status id

            } else if(requestCode == 99) {
                // selecting new location detail
                MobLocationObj location = (MobLocationObj) data.getSerializableExtra("data");
                // Request 99 comes from the add button and appends the new detail after the
                // existing ones.
                event.locationDetails.add(new MobCalendarObj.LocationDetailInfo(location.locationId, location.locationName));

            } else if(requestCode == 98) {

                // replace the edited location detail at its position
                MobLocationObj location = (MobLocationObj) data.getSerializableExtra("data");
                String currEditId = (String) data.getSerializableExtra("previous_id");
                // The entry whose id equals previous_id is found and removed, and the new entry
                // goes in at its index. For ids [a, b, c] and previous_id b, indx is 1 and the
                // list becomes [a, new, c]. With no match indx ends at the list size, so the new
                // entry is appended.
                Iterator<MobCalendarObj.LocationDetailInfo> iterator = event.locationDetails.iterator();
                int indx =0;
                while(iterator.hasNext()) {
                    MobCalendarObj.LocationDetailInfo info = iterator.next();
                    if(info.id.equals(currEditId)) {
                        iterator.remove();
                        break;
                    }
                    indx++;
                }
                event.locationDetails.add(indx, new MobCalendarObj.LocationDetailInfo(location.locationId, location.locationName));
            }


            // Also runs for a RESULT_OK with a request code not listed above.
            updateViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The schedule name from extra_schedule becomes the action bar subtitle each time the
        // fragment starts; each null check skips this quietly.
        if(scheduleName != null) { // set schedule name if any
            if(getActivity() != null) {
                if(getActivity().getActionBar() != null) {
                    getActivity().getActionBar().setSubtitle(scheduleName);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing for events that are not editable.
        if(event.isEditEnabled()) {
            switch (v.getId()) {
                case R.id.opponent_text: {

                    // The user's school is added to the opponents when it is the home school or
                    // appears in the comma-separated awaySchoolsId and is not already listed. For
                    // example, "3,8" with school id "8" and no opponent "8" adds one with
                    // event.homeAway. This changes event.opponents before the picker opens, even
                    // if the user backs out.
                    String[] notifyIds = event.awaySchoolsId.split(",");
                    boolean isInNotifyIds = false;
                    for(String id : notifyIds) {
                        if(id.equals(userInfo.getSchoolId())) {
                            isInNotifyIds = true;
                            break;
                        }
                    }
                    boolean exist = event.homeSchoolId.equals(userInfo.getSchoolId()) || isInNotifyIds;
                    if(exist) {
                        boolean notfound = true;
                        for(MobCalendarObj.OpponentInfo opp : event.opponents) {
                            if(opp.schoolId.equals(userInfo.getSchoolId())) {
                                notfound = false;
                                break;
                            }
                        }
                        if(notfound) {
                            event.opponents.add(new MobCalendarObj.OpponentInfo(userInfo.getSchoolId(), userInfo.getSchoolName(), event.homeAway));
                        }
                    }
                    ArrayList<MobCalendarObj.OpponentInfo> opponenInfos = event.opponents;
                    int eventTypeCapture = eventType;
                    final String currentHomAway = event.homeAway;
                    // The picker gets the opponent list, eventType and home/away value and reports
                    // through OpponentListener. It replaces this fragment in R.id.container on the
                    // back stack, so Back returns here.
                    final OpponentSelectionFragment opponent= new OpponentSelectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("opponent_obj", opponenInfos);
                    bundle.putInt("event_type", eventTypeCapture);
                    bundle.putString("home_away", currentHomAway);
                    opponent.setArguments(bundle);
                    opponent.listener = new OpponentListener(EditEventDetailFragment.this);
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    trans.replace(R.id.container, opponent, null);
                    trans.addToBackStack(null);

                    trans.commit();
                    break;
                }
                // All three fields open the same picker, and picker_mode tells it which value to
                // edit.
                case R.id.date_text:
                case R.id.time_from_text:
                case R.id.time_to_text: {

                    // get current date
                    Calendar c;
                    // The event date is parsed for its day; a date that does not parse falls back
                    // to now.
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayDateFormat.parse(event.eventDate));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                    }

                    // get current start date
                    Calendar startDateTime;
                    // The start time is parsed alone and then given the event's year, month and
                    // day, so timestamp_start carries both. If parsing fails, the current moment
                    // is used and the event date is ignored.
                    try {
                        startDateTime = Calendar.getInstance();
                        startDateTime.clear();
                        startDateTime.setTime(EventEditTasks.displayTimeFormat.parse(event.eventTime));

                        startDateTime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        startDateTime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        startDateTime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception e) {
                        startDateTime = Calendar.getInstance();
                    }

                    // get current end date
                    Calendar endDateTime;
                    // An end time that is missing or does not parse leaves endDateTime null, which
                    // sends timestamp_end 0 and skips the length calculation below.
                    try {
                        endDateTime = Calendar.getInstance();
                        endDateTime.clear();
                        endDateTime.setTime(EventEditTasks.displayTimeFormat.parse(event.eventTimeEnd));

                        endDateTime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        endDateTime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        endDateTime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception e) {
                        endDateTime = null;
                    }

                    // get the difference in hours and minutes
                    final Map<Integer, Integer> diff = new HashMap<>();
                    // The event length is kept as hours and minutes so the end moves with the
                    // start. A start at 15:00 and end at 17:30 give 2 and 30, and moving the start
                    // to 16:15 then sets the end to 18:45.
                    if(endDateTime != null) {
                        LocalTime startTime = new LocalTime(startDateTime);
                        LocalTime endTime = new LocalTime(endDateTime);
                        Period diffPeriod = new Period(startTime, endTime, PeriodType.dayTime());
                        diff.put(Calendar.HOUR_OF_DAY, diffPeriod.getHours());
                        diff.put(Calendar.MINUTE, diffPeriod.getMinutes());
                    }
                    final Calendar finalEndDateTime = endDateTime;
                    DateTimePickerDialog datePicker = new DateTimePickerDialog();
                    // Five-minute steps apply only to school-only events, eventType 10 or 11.
                    if(eventType == 10 || eventType == 11) {
                        datePicker.fiveMinuteIntervals = true;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("timestamp_start", startDateTime.getTimeInMillis());
                    bundle.putLong("timestamp_end", endDateTime != null ? endDateTime.getTimeInMillis() : 0);
                    // picker mode: 0 date, 1 start time, 2 end time
                    bundle.putInt("picker_mode",
                            v.getId() == R.id.date_text? 0 :
                                    v.getId() == R.id.time_from_text ? 1 :
                                            2);
                    datePicker.setArguments(bundle);
                    datePicker.listener = new DateTimePickerDialog.OnDateTimeSelectedListener() {
                        @Override
                        public void onDateTimeChosen(Calendar date, Calendar endDate, int mode) {
                            switch (mode) {
                                case 0:

                                    // Mode 0 changes only the date; the start and end times stay
                                    // as stored.
                                    event.eventDate = EventEditTasks.displayDateFormat.format(date.getTime());

                                    break;
                                case 1:
                                    event.eventTime = EventEditTasks.displayTimeFormat.format(date.getTime());
                                    // With no parsable end time, moving the start leaves
                                    // event.eventTimeEnd as it was.
                                    if(finalEndDateTime != null) {

                                        Calendar newEndTime = Calendar.getInstance();
                                        newEndTime.clear();
                                        newEndTime.setTime(date.getTime());

                                        // diff is filled whenever finalEndDateTime is non-null, so
                                        // both lookups find a value here.
                                        newEndTime.add(Calendar.HOUR_OF_DAY, diff.get(Calendar.HOUR_OF_DAY));
                                        newEndTime.add(Calendar.MINUTE, diff.get(Calendar.MINUTE));
                                        event.eventTimeEnd = EventEditTasks.displayTimeFormat.format(newEndTime.getTime());
                                    }
                                    break;
                                case 2:
                                    // A cleared end time is stored as an empty string, which
                                    // updateViews shows as "-".
                                    event.eventTimeEnd = endDate == null ? "" : EventEditTasks.displayTimeFormat.format(endDate.getTime());
                                    break;
                            }

                            // Each choice is written to the event and then the whole form is
                            // redrawn.
                            updateViews();
                        }
                    };

                    // Shown through the activity's framework fragment manager, not the one the
                    // opponent picker uses.
                    datePicker.show(getActivity().getFragmentManager(), null);

                    break;
                }
                // Each time field opens the picker at its stored time. A value that does not parse
                // opens at the current hour with minute 0, so at 14:47 the picker starts at 14:00.
                case R.id.set_up_text: {

                    Calendar c;
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayTimeFormat.parse(event.fsSetupStart));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                        c.set(Calendar.MINUTE, 0);
                    }
                    final int viewId = v.getId();
                    showTimePicker(c, viewId);
                    break;
                }
                // Same pattern for the bus times. They are read through the event getters and
                // written back by showTimePicker to busLeaves, busDismissal and busReturn.
                case R.id.bus_leave_text: {

                    Calendar c;
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayTimeFormat.parse(event.getBusLeaves()));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                        c.set(Calendar.MINUTE, 0);
                    }
                    final int viewId = v.getId();
                    showTimePicker(c, viewId);
                    break;
                }
                case R.id.bus_dismiss_text: {

                    Calendar c;
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayTimeFormat.parse(event.getBusDismissal()));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                        c.set(Calendar.MINUTE, 0);
                    }
                    final int viewId = v.getId();
                    showTimePicker(c, viewId);
                    break;
                }
                case R.id.bus_return_text: {

                    Calendar c;
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayTimeFormat.parse(event.getBusReturn()));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                        c.set(Calendar.MINUTE, 0);
                    }
                    final int viewId = v.getId();
                    showTimePicker(c, viewId);
                    break;
                }
                case R.id.tear_down_text: {
                    Calendar c;
                    try {
                        c = Calendar.getInstance();
                        c.clear();
                        c.setTime(EventEditTasks.displayTimeFormat.parse(event.fsSetupEnd));
                    } catch (Exception e) {
                        c = Calendar.getInstance();
                        c.set(Calendar.MINUTE, 0);
                    }
                    final int viewId = v.getId();
                    showTimePicker(c, viewId);
                    break;
                }
                case R.id.location_text: {

                    FragmentActivity activity = getActivity();
                    // Opens the location list (list_type 1) with the current location id
                    // preselected; the answer comes back to onActivityResult as request 1.
                    Intent intent = new Intent(activity, SelectionListActivity.class);
                    intent.putExtra("list_type", 1);
                    intent.putExtra("event_type", eventType);
                    intent.putExtra("selected_id", event.locationId);
                    startActivityForResult( intent, 1);
                    break;
                }
                case R.id.status_text: {

                    FragmentActivity activity = getActivity();
                    Intent intent = new Intent(activity, SelectionListActivity.class);
                    intent.putExtra("list_type", 5);
                    intent.putExtra("event_type", eventType);
                    // School-only events whose status text contains "Reschedule from" get no
                    // preselected status; all others preselect the current status id.
                    boolean resetSelectedStatus = event.isSchoolOnly().booleanValue() && event.getStatus().contains("Reschedule from");
                    intent.putExtra("selected_id", resetSelectedStatus ? "" : String.valueOf(event.statusIdValue));
                    intent.putExtra("enable_no_change", enableNoChange);
                    startActivityForResult(intent, 5);
                    break;
                }
                case R.id.location_detail_add_button: {
                    FragmentActivity activity = getActivity();
                    Intent intent = new Intent(activity, SelectionListActivity.class);
                    // list_type 2 picks a location detail to add; it comes back as request 99 and
                    // is appended.
                    intent.putExtra("list_type", 2);
                    intent.putExtra("event_type", eventType);
                    startActivityForResult(intent, 99);
                    break;
                }

            }
        }

    }

    /**
     * Opens a 12-hour clock at c's hour and minute. On confirm it writes the chosen time into the
     * event field named by viewId and redraws. The Calendar is cleared first so only hour and
     * minute are formatted, and an unlisted viewId changes no field but still refreshes the views.
     */
    public final void showTimePicker(Calendar c, final int viewId) {
        TimePickerDialog timepicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar time = Calendar.getInstance();
                time.clear();
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                switch (viewId) {
                    case R.id.set_up_text:
                        event.fsSetupStart = EventEditTasks.displayTimeFormat.format(time.getTime());
                        break;
                    case R.id.tear_down_text:
                        event.fsSetupEnd = EventEditTasks.displayTimeFormat.format(time.getTime());
                        break;
                    case R.id.bus_leave_text:
                        event.busLeaves = EventEditTasks.displayTimeFormat.format(time.getTime());
                        break;
                    case R.id.bus_dismiss_text:
                        event.busDismissal = EventEditTasks.displayTimeFormat.format(time.getTime());
                        break;
                    case R.id.bus_return_text:
                        event.busReturn = EventEditTasks.displayTimeFormat.format(time.getTime());
                        break;

                }
                updateViews();

            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        // Cancel only closes the dialog, and the stored time stays as it was.
        timepicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timepicker.show();
    }



    /** Hands the opponent picker back to this screen, which takes the chosen opponents. */
    public static class OpponentListener implements OpponentSelectionFragment.OpponentSelectionListener {
        /**
         * The fragment that opened the picker, fixed when the listener is built.
         */
        public final EditEventDetailFragment fragment;

        public OpponentListener(EditEventDetailFragment fragment) {
            this.fragment = fragment;
        }
    }
}
