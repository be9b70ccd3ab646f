/*
 * Shows a roster of people as a tappable list and sends each tap to the server as an attendance
 * change. onCreateViewHolder builds AttendanceViewHolder rows, and onBindViewHolder paints each
 * name and a checkbox icon from the checked map. A tap in the holder flips that person's entry in
 * the attendance fragment's rosterChecked map and then calls markPresent or markAbsent on the
 * fragment's rosterAdapter. Both mark methods look up the person by position, pick a contact
 * number, reformat the event time and date, and start an AttendanceUpdateTask.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance3.AttendanceUpdateTask;
import app.attendance3.TaskCallback;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class AttendanceAdapter extends RecyclerView.Adapter {
    /**
     * Used to build the update task's callback and handed on to nothing else here.
     */
    public Context context;
    public ArrayList<MobRosterPeopleObj> people;
    /**
     * Keyed by person id; a missing key or a false value both render as unchecked.
     */
    public HashMap<String, Boolean> checked;
    /**
     * Passed to every row holder; onClick casts it to OpponentListFragment, so any other
     * implementation fails there.
     */
    public AttendanceViewHolder.AttendanceListener listener;

    public AttendanceAdapter(Context context, ArrayList<MobRosterPeopleObj> people, HashMap<String, Boolean> checked, AttendanceViewHolder.AttendanceListener listener) {
        super();
        this.context = context;
        this.people = people;
        this.checked = checked;
        this.listener = listener;
    }

    /**
     * Records an absence by sending status "0"; apart from that string it matches markPresent step
     * for step.
     */
    public void markAbsent(int adapterPos, String userId, String groupId, String schoolName, String dateString, String attendanceNote, String activityId, String location, String eventDate, String dateId, String eventId, String timeZone, String groupName, String eventName, String eventTime) {
        // adapterPos indexes this adapter's people list, so it has to be a current adapter
        // position.
        MobRosterPeopleObj people = this.people.get(adapterPos);
        ArrayList<MobRosterPeopleObj.EmergencyContact> emcList = people.emergencyContacts;
        // Stays empty when the person has no emergency contacts or none of type "normal".
        String mobile = "";
        if(emcList != null) {
            Iterator iterator = emcList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                // Only the first "normal" contact counts; the loop stops at it.
                if (((MobRosterPeopleObj.EmergencyContact) item).type.equals("normal")) {
                    mobile = ((MobRosterPeopleObj.EmergencyContact) item).mobilePhone;
                    break;
                }
            }
        }
        // Falls back to the raw string so an unparseable time is still sent rather than failing
        // the update.
        String eventTimeParsed = eventTime;
        try {
            // Turns a 12-hour time with AM/PM into 24-hour form, e.g. "07:30PM" becomes
            // "19:30:00".
            eventTimeParsed = LocalTime.parse(eventTime, DateTimeFormat.forPattern("hh:mmaa")).toString("HH:mm:ss");
        }
        catch(Exception e) {
            // keep the time as given
        }

        // eventDate must match DateFormatAdapter.dateFormat's pattern; it is reparsed and sent as
        // Joda's ISO string, and a mismatch throws here before any task starts. Clearance goes out
        // as "1" or "0", and the current time is sent as an ISO timestamp.
        AttendanceUpdateTask task = new AttendanceUpdateTask(userId, groupId, people.id, people.name, mobile, schoolName, dateString, attendanceNote, (people.hasClearance ? "1" : "0"), activityId, location, org.joda.time.DateTime.parse(eventDate, DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern())).toString(), dateId, "", "0", new DateTime().toString(), eventId, timeZone, groupName, eventName, eventTimeParsed, new TaskCallback() {
            @Override
            public Context getContext() {
                return  AttendanceAdapter.this.context;
            }

            @Override
            public void onResult(Object obj) {
                // The task's Boolean outcome is only cast here; the row's checkbox was already
                // flipped by the caller before the request.
                Boolean result = (Boolean) obj;
            }

            @Override
            public void onStart() {
            }

        });
        // The task takes no execute arguments; all its data comes through the constructor.
        task.execute(new String[0]);
    }

    /**
     * Records a presence by sending status "1"; every other step matches markAbsent.
     */
    public void markPresent(int adapterPos, String userId, String groupId, String schoolName, String dateString, String attendanceNote, String activityId, String location, String eventDate, String dateId, String eventId, String timeZone, String groupName, String eventName, String eventTime) {
        MobRosterPeopleObj people = this.people.get(adapterPos);
        ArrayList<MobRosterPeopleObj.EmergencyContact> emcList = people.emergencyContacts;
        String mobile = "";
        if(emcList != null) {
            Iterator iterator = emcList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (((MobRosterPeopleObj.EmergencyContact) item).type.equals("normal")) {
                    mobile = ((MobRosterPeopleObj.EmergencyContact) item).mobilePhone;
                    break;
                }
            }
        }

        String eventTimeParsed = eventTime;
        try {
            eventTimeParsed = LocalTime.parse(eventTime, DateTimeFormat.forPattern("hh:mmaa")).toString("HH:mm:ss");
        }
        catch(Exception e) {
            // keep the time as given
        }

          // Same argument order as in markAbsent, with "1" in the status slot instead of "0".
          AttendanceUpdateTask task = new AttendanceUpdateTask(userId, groupId, people.id, people.name, mobile, schoolName, dateString, attendanceNote, (people.hasClearance ? "1" : "0"), activityId, location, org.joda.time.DateTime.parse(eventDate, DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern())).toString(), dateId, "", "1", new DateTime().toString(), eventId, timeZone, groupName, eventName, eventTimeParsed, new TaskCallback() {

            @Override
            public Context getContext() {
                return AttendanceAdapter.this.context;
            }

            @Override
            public void onResult(Object obj) {
                Boolean result = (Boolean) obj;
            }

            @Override
            public void onStart() {
            }

        });
        task.execute(new String[0]);
    }

    public int getItemCount() {
        return this.people.size();
    }

    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        AttendanceViewHolder viewHolder = (AttendanceViewHolder)holder;
        MobRosterPeopleObj people = this.people.get(position);
        viewHolder.nameText.setText(people.name);
        // People without clearance are shown in red.
        viewHolder.nameText.setTextColor(people.hasClearance? Color.BLACK: Color.RED);
        // A null icon clears the image, so a recycled row never keeps the previous person's
        // checkbox.
        Drawable icon = null;
        // Both checks are needed because a missing key must read as unchecked rather than unboxing
        // null.
        if(this.checked.containsKey(people.id) && this.checked.get(people.id).booleanValue()) {
            icon = ContextCompat.getDrawable(viewHolder.context, R.drawable.checkbox);
        }
        viewHolder.checkImage.setImageDrawable(icon);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_attendance_take_attendance_item, parent, false);
        return new AttendanceViewHolder(view, parent.getContext(), this.listener);
    }

    /**
     * One row; the whole item view is the click target, and a tap toggles attendance for that
     * row's person.
     */
    public static class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AttendanceListener listener;
        public TextView nameText;
        public ImageView checkImage;
        public Context context;

        public AttendanceViewHolder(View itemView, Context context, AttendanceListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.nameText = itemView.findViewById(R.id.attendance_txt);
            this.checkImage = itemView.findViewById(R.id.attendance_img);
            // The holder itself handles taps, so every row sends its events through onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AttendanceListener listener = this.listener;
            // NO_POSITION occurs while the row is being removed or the layout is pending, and
            // indexing with it would fail.
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener is assumed to be an OpponentListFragment, which is the only way this
            // holder reaches the attendance fragment's state.
            AttendanceFragment2 fragment = ((OpponentListFragment) listener).attendance;
            // fragment.roster must line up index for index with the adapter's rows, since the same
            // position indexes both.
            String id = fragment.roster.get(position).id;
            // toggle the tapped person and send the new status
            if (fragment.rosterChecked.containsKey(id) && fragment.rosterChecked.get(id).booleanValue()) {
                // The map is updated before the server call, so the screen shows the new state
                // without waiting for the task's result.
                fragment.rosterChecked.put(id, Boolean.FALSE);
                AttendanceAdapter adapter = fragment.rosterAdapter;
                String userId = fragment.credentials.getId();
                String groupId = fragment.settings.getAgl();
                String schoolName = fragment.preferences.getMcoSeasonId();
                String dateString = AttendanceRecord.isoFormat.format(fragment.selectedDate.getTime());
                String attendanceNote = fragment.selectedEventKey;
                MobCalendarObj event = fragment.selectedEvent;
                // The person is currently checked, so the tap marks them absent; the destination
                // slot is chosen by whether the event is school-only.
                adapter.markAbsent(position, userId, groupId, schoolName, dateString, attendanceNote, event.eventId, event.eventName, event.eventDate, event.dateId, event.type, fragment.preferences.getMcoSeasonName(), fragment.settings.getRosterSchoolId(),
                        fragment.selectedEvent.isSchoolOnly() ? fragment.selectedEvent.location : fragment.selectedEvent.getOpponent(), fragment.selectedEvent.eventTime);
            } else {
                // Unchecked and missing entries both fall here, so a person's first tap always
                // marks them present.
                fragment.rosterChecked.put(id, Boolean.TRUE);
                AttendanceAdapter adapter = fragment.rosterAdapter;
                String userId = fragment.credentials.getId();
                String groupId = fragment.settings.getAgl();
                String schoolName = fragment.preferences.getMcoSeasonId();
                String dateString = AttendanceRecord.isoFormat.format(fragment.selectedDate.getTime());
                String attendanceNote = fragment.selectedEventKey;
                MobCalendarObj event = fragment.selectedEvent;
                adapter.markPresent(position, userId, groupId, schoolName, dateString, attendanceNote, event.eventId, event.eventName, event.eventDate, event.dateId, event.type, fragment.preferences.getMcoSeasonName(), fragment.settings.getRosterSchoolId(),
                        fragment.selectedEvent.isSchoolOnly() ? fragment.selectedEvent.location : fragment.selectedEvent.getOpponent(), fragment.selectedEvent.eventTime);
            }
            // Counts entries whose value is true; e.g. with 3 entries of which 3 are true, the
            // first branch below runs.
            int checkedCount = 0;
            for (String key : fragment.rosterChecked.keySet()) {
                if (fragment.rosterChecked.get(key).booleanValue()) {
                    checkedCount++;
                }
            }
            // swap the select-all and clear-all buttons when everyone or no one is checked
            if (checkedCount == fragment.rosterChecked.size()) {
                // Everyone is checked, so select-all is hidden and made unclickable while
                // deselect-all appears.
                fragment.selectAllButton.startAnimation(fragment.fabCloseAnim);
                fragment.selectAllButton.setClickable(false);
                fragment.deselectAllButton.startAnimation(fragment.fabOpenAnim);
                fragment.deselectAllButton.setClickable(true);
            } else if (checkedCount == 0) {
                // No one is checked, so the buttons swap the other way; a mixed count leaves both
                // as they are.
                fragment.deselectAllButton.startAnimation(fragment.fabCloseAnim);
                fragment.deselectAllButton.setClickable(false);
                fragment.selectAllButton.startAnimation(fragment.fabOpenAnim);
                fragment.selectAllButton.setClickable(true);
            }
            // Rebinds every row so the tapped row shows its new checkbox state from the map.
            fragment.rosterAdapter.notifyDataSetChanged();
        }

        /**
         * Empty marker type; it only lets OpponentListFragment be passed in as the listener.
         */
        public interface AttendanceListener {
        }
    }

}
