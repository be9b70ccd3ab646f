/*
 * Binds a list of schedule days to a sectioned list. Each section is an AttendanceDay: its title
 * becomes the header and its items become the rows. Ad items draw themselves through their
 * factory's getView. Event items are MobCalendarObj rows whose child views are looked up once into
 * a ScheduleRowHolder kept in the view tag, then refilled on every bind. Row buttons cast
 * listener2 to SchedulesFragment and read its settings, user info and adapter, so they need that
 * fragment as the listener. Links open through openUrl, and the selected event is tracked by hash
 * code in selectedPosition.
 */
package app.zentetec;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.ExpressAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.attendance.background.DateFormatAdapter;
import app.schedule3.ScheduleDetailFragment;
import app.schedule3.SchedulesFragment;
import app.secure.EncryptedPreferences;
import app.stickyheader.SectionedAdapter;

import org.joda.time.format.DateTimeFormat;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventDetailActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.model.AttendanceDay;
import app.model.ListItem;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.LocalDate;

public class ScheduleListAdapter extends SectionedAdapter {
    public final Context context;
    /**
     * Holds the hashCode() of the selected MobCalendarObj rather than a row index; -1 is the
     * starting value, and getSectionItemView compares each event's hash against it to choose the
     * row background.
     */
    public int selectedPosition = -1;

    /**
     * Every element is cast to AttendanceDay by the section methods, so any other ListItem kind
     * here throws ClassCastException when the list is bound or counted.
     */
    public ArrayList<ListItem> sections;
    /**
     * Cast to SchedulesFragment in the take-attendance check and in both button listeners, so it
     * must be that fragment for event rows to bind and respond.
     */
    public ScheduleActionListener listener2;

    public ScheduleListAdapter(Context context, ArrayList<ListItem> sections, ScheduleActionListener listener2) {
        this.context = context;
        this.sections = sections;
        this.listener2 = listener2;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 5;
    }

    @Override
    public int getSectionItemViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionItemViewType(int section, int position) {
        // Maps the item class to a view type: 1 for a content ad, 2 for an app-install ad, 3 for
        // an express ad, 4 for a unified ad, and 0 for anything else, which getSectionItemView
        // then treats as a MobCalendarObj event.
        Object item = getSectionItem(section, position);

        if (item instanceof ContentAdViewFactory) return 1;
        else if (item instanceof AppInstallAdViewFactory) return 2;
        else if (item instanceof ExpressAdViewFactory) return 3;
        else if (item instanceof UnifiedAdViewFactory) return 4;

        return 0;
    }

    @Override
    public Object getSectionHeader(int section) {
        return (AttendanceDay) sections.get(section);
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return ((AttendanceDay) sections.get(section)).items.get(position);
    }

    @Override
    public boolean hasHeader(int section) {
        // True for every section index from 0 up, so each day in sections gets a header row.
        return section > -1;
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        // A recycled header view is refilled as is; only a missing one is inflated, without
        // attaching it to parent.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_schedules_list_section_item, null);
        }

        AttendanceDay attendance = (AttendanceDay) sections.get(section);
        TextView tv = (TextView) view.findViewById(R.id.fragment_schedules_list_section_item_text);
        tv.setText(attendance.title);

        return view;
    }

    @Override
    public int getSectionItemCount(int section) {
        // The count covers every item in the day, ad items included, so positions passed to
        // getSectionItem index straight into items.
        return ((AttendanceDay) sections.get(section)).items.size();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
        View view = convertView;
        final Object mObject = getSectionItem(section, position);

        // A null item yields whatever convertView was passed in, which may itself be null.
        if (mObject == null) {
            return view;
        }

        int adType = getSectionItemViewType(section, position);

        // Ad rows return the factory's own view straight away and skip the holder setup below; the
        // factory is given convertView and parent.
        if (adType == 1) {
            ContentAdViewFactory ad = (ContentAdViewFactory) mObject;
            return ad.getView(view, parent);

        } else if (adType == 2) {
            AppInstallAdViewFactory ad = (AppInstallAdViewFactory) mObject;
            return ad.getView(view, parent);

        } else if(adType == 3) {
            ExpressAdViewFactory ad = (ExpressAdViewFactory) mObject;
            return ad.getView(view, parent);

        } else if(adType == 4) {
            UnifiedAdViewFactory ad = (UnifiedAdViewFactory) mObject;
            return ad.getView(view, parent);
        }


        ScheduleRowHolder holder = null;

        // Child views are found only when a new row is inflated; the holder is stored as the tag
        // so recycled rows read it back below without repeating the lookups.
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(context.getResources().getLayout(R.layout.fragment_schedules_list_item), null);

            holder = new ScheduleRowHolder();
            holder.eventTime = (TextView) view.findViewById(R.id.fragment_schedules_list_item_event_time);
            holder.opponent = (TextView) view.findViewById(R.id.fragment_schedules_list_item_opponent);
            holder.location = (TextView) view.findViewById(R.id.fragment_schedules_list_item_location);
            holder.notes = (TextView) view.findViewById(R.id.fragment_schedules_list_item_notes);
            holder.fullNotes = (TextView) view.findViewById(R.id.fragment_schedules_list_item_full_notes);
            holder.status = (TextView) view.findViewById(R.id.fragment_schedules_list_item_status);
            holder.attachment = (TextView) view.findViewById(R.id.fragment_schedules_list_item_attachment);
            holder.homeAwayFlag = view.findViewById(R.id.flag_home_away);
            holder.takeAttendanceButton = (Button) view.findViewById(R.id.fragment_schedules_list_item_take_attendance_btn);
            holder.detailButton = (Button) view.findViewById(R.id.fragment_schedules_list_item_detail_btn);
            holder.ticketLink = (ImageView) view.findViewById(R.id.ticket_link);
            holder.videoLink = (ImageView) view.findViewById(R.id.video_link);
            holder.audioLink = (ImageView) view.findViewById(R.id.audio_link);

            view.setTag(holder);
        }

        holder = (ScheduleRowHolder) view.getTag();

        // Reaching this point means view type 0, so the item is taken to be an event.
        MobCalendarObj schedule = (MobCalendarObj) mObject;

        // set event title style color
        if(!schedule.isPublished()){
            holder.eventTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_fragment_schedules_list_item_unpublish, 0, 0, 0);
            holder.eventTime.setCompoundDrawablePadding(10);
        }else{
            holder.eventTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.eventTime.setCompoundDrawablePadding(0);
        }

        holder.status.setText(schedule.getStatus());
        // set status style and color
        if( schedule.statusIdValue!= 0 ){
            // Status colors: 2 is yellow, 5 to 7 green, 3, 4, 8 and 9 orange, any other non-zero
            // id red. Id 0 hides the status.
            switch (schedule.statusIdValue){
                case 2:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor( this.context.getResources().getColor(R.color.schedule_status_yellow) );
                    break;

                case 5:
                case 6:
                case 7:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor( this.context.getResources().getColor(R.color.schedule_status_green) );
                    break;

                case 3:
                case 4:
                case 8:
                case 9:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor( this.context.getResources().getColor(R.color.schedule_status_orange) );
                    break;

                default:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(Color.RED);
                    break;
            }
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // Example: eventTime "9:00" with eventTimeEnd "10:00" shows "9:00 - 10:00". An empty or
        // null end shows "9:00", and an empty or null start shows nothing even when an end time is
        // set.
        holder.eventTime.setText(
                schedule.eventTime != null && !schedule.eventTime.isEmpty() ?
                        (schedule.eventTimeEnd != null && !schedule.eventTimeEnd.isEmpty() ?
                                schedule.eventTime + " - " + schedule.eventTimeEnd :
                                schedule.eventTime) :
                        ""
        );
        holder.opponent.setText(schedule.getOpponent());

        // The comparison ignores case, so "Home" or "HOME" also gets the [Home] prefix; any other
        // value shows only "@" and the location.
        if( schedule.homeAway.equalsIgnoreCase("home")){
            holder.location.setText("[Home] @" + schedule.getLocationDisplay() );
        }else{
            holder.location.setText("@" + schedule.getLocationDisplay() );
        }

        // Both note lines are joined with a newline. The view is hidden only when both are empty,
        // so when one is empty the text keeps a blank line.
        holder.notes.setText(schedule.getNotes1Text() + "\n" + schedule.getNotes2Text());
        holder.notes.setVisibility(
                ( schedule.getNotes1Text().isEmpty() && schedule.getNotes2Text().isEmpty() ) ?
                        View.GONE : View.VISIBLE
        );
        holder.fullNotes.setText(schedule.getNotesText());


        // The file name shown is guessed from the URL by URLUtil. The URL itself goes into the
        // view's tag, and the click handler reads it back from there, so a recycled row opens the
        // URL of the event it currently shows.
        if (schedule.attachmentUrl != null && !schedule.attachmentUrl.isEmpty()) {
            holder.attachment.setVisibility(View.VISIBLE);
            holder.attachment.setText(URLUtil.guessFileName(schedule.attachmentUrl, null, null));
            holder.attachment.setTag(schedule.attachmentUrl);
            holder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    openUrl(url);
                }
            });
        } else {
            holder.attachment.setVisibility(View.GONE);
        }

        // change bg selected item
        if( schedule.hashCode() == selectedPosition ){
            // Set selected item resource color
            view.setBackgroundColor( Color.parseColor("#FFD9D9D9") );
        }else{
            // Set unselected item resource color
            view.setBackgroundColor( Color.parseColor("#FFFFFFFF") );
        }

        //		 show/hide button take attendance
        // enabled only for events on or before today that are not struck out
        holder.takeAttendanceButton.setEnabled(!schedule.isStrikeOut() &&
                DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern()).withLocale(Locale.US)
                        .parseLocalDateTime(schedule.eventDate).toLocalDate().compareTo(new LocalDate()) <= 0 && (
                ((SchedulesFragment) this.listener2).userSettings.isAdmin() ||
                        (!((SchedulesFragment) this.listener2).userSettings.isAdmin() && ((SchedulesFragment) this.listener2).filterSettings.isAllowTakeAttendance())
        )
        );
        // The enabled state set above parses eventDate with DateFormatAdapter's pattern in the US
        // locale and requires a date on or before today and no strike-out. Admins always pass the
        // role test; other users pass only when filterSettings allows taking attendance.
        holder.takeAttendanceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // START - Take Attendance
                SchedulesFragment frag = (SchedulesFragment) listener2;
                Context activity = frag.getActivity();
                // The fragment's current filter (schedule id, name, agl and season) is written
                // through EncryptedPreferences into the "prefSchedulePrivateRoster" file and
                // committed before the attendance screen is launched.
                SharedPreferences preferences = activity.getSharedPreferences("prefSchedulePrivateRoster", Context.MODE_PRIVATE);
                EncryptedPreferences.Editor editor = new EncryptedPreferences(activity, preferences).edit();
                editor.putString("scheduleId", frag.filterSettings.getScheduleId());
                editor.putString("scheduleName", frag.filterSettings.getScheduleName());
                editor.putString("agl", frag.filterSettings.getAgl());
                editor.putString("prefScheduleSeason", frag.filterSettings.getScheduleSeason());
                editor.commit();

                Intent intent = new Intent(frag.getActivity(), AttendanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("selectedAgl", schedule.agl);
                bundle.putString("selectedName", schedule.eventName);
                bundle.putString("dateStr", schedule.eventDate);
                // eventId and dateId must be numeric strings; a null or non-numeric value makes
                // parseLong throw NumberFormatException, and AttendanceActivity is not started.
                Long eventId = Long.parseLong(schedule.eventId);
                Long calendarId = Long.parseLong(schedule.dateId);
                String agl = schedule.agl;
                String schoolId = frag.userInfo.getSchoolId();
                // Example: opponent "Tigers", homeAway "Away", location "Gym", times "9:00" and
                // "10:00" give "Tigers, [Away] @Gym, 9:00 - 10:00". With a null end, or the
                // literal text "null", the result is "Tigers, [Away] @Gym, 9:00 " with a trailing
                // space.
                String description = String.format("%s, [%s] @%s, %s %s",
                        schedule.getOpponent(),
                        schedule.homeAway,
                        schedule.location,
                        schedule.eventTime,
                        schedule.eventTimeEnd != null && !schedule.eventTimeEnd.equals("null")
                                ? "- " + schedule.eventTimeEnd : "");
                // The event is handed over as a serializable AttendancesModelDomain under
                // "selectedEvent", next to the agl, name and date strings put in the bundle above.
                bundle.putSerializable("selectedEvent",
                        new AttendancesModelDomain(null, calendarId, eventId, agl, schoolId, description, ""));
                intent.putExtras(bundle);
                frag.startActivity(intent);
                // END - Take Attendance
            }
        });


        // set button detail listener
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchedulesFragment frag = (SchedulesFragment) listener2;
                // On tablets the event is marked selected by hash code and the fragment's adapter
                // is refreshed, so every visible row rebinds and the highlighted background moves
                // to this row.
                if (frag.getResources().getBoolean(R.bool.isTablet)) {
                    frag.adapter.selectedPosition = schedule.hashCode();
                    frag.adapter.notifyDataSetChanged();
                }
                // Non-admin users get a ScheduleDetailFragment carrying the serialized event and
                // the genie id, school id and user id. Admins instead open EditEventDetailActivity
                // for a result under the fragment's scheduleRequestCode, with the event and the
                // current agl as extras.
                if (!frag.userSettings.isAdmin()) {
                    try {
                        ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BundleSchedule", schedule);
                        bundle.putStringArray("BundleInfo", new String[]{
                                frag.userInfo.getGenieId(), frag.userInfo.getSchoolId(), frag.userSettings.getUserId()});
                        detailFragment.setArguments(bundle);
                        // Tablets replace the container_detail pane under detailTag. Phones call
                        // show() on the activity's support fragment manager with the same tag.
                        if (frag.getResources().getBoolean(R.bool.isTablet)) {
                            FragmentManager fragmentManager = frag.getFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container_detail, detailFragment, frag.detailTag)
                                    .commit();
                        } else {
                            detailFragment.show(frag.getActivity().getSupportFragmentManager(), frag.detailTag);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Intent intent = new Intent(frag.getActivity(), EditEventDetailActivity.class);
                    intent.putExtra("extra_event", schedule);
                    intent.putExtra("extra_agl", frag.filterSettings.getAgl());
                    frag.startActivityForResult(intent, frag.scheduleRequestCode);
                }
            }
        });


        // . set listener video, audio and ticket
//		 show/hide ticket url
        if (!schedule.ticketUrl.isEmpty()) {
            // Each link icon is shown only when its URL string is non-empty, and it gets a
            // ScheduleLinkListener of type 0 for tickets, 1 for live video or 2 for live audio.
            // Hiding the icon otherwise clears what a recycled row showed before.
            holder.ticketLink.setVisibility(View.VISIBLE);
            holder.ticketLink.setOnClickListener(new ScheduleLinkListener(schedule, 0));
        } else {
            holder.ticketLink.setVisibility(View.GONE);
        }
//		 show/hide video url
        if (!schedule.liveVideo.isEmpty()) {
            holder.videoLink.setVisibility(View.VISIBLE);
            holder.videoLink.setOnClickListener(new ScheduleLinkListener(schedule, 1));
        } else {
            holder.videoLink.setVisibility(View.GONE);
        }
//		 show/hide audio url
        if (!schedule.liveAudio.isEmpty()) {
            holder.audioLink.setVisibility(View.VISIBLE);
            holder.audioLink.setOnClickListener(new ScheduleLinkListener(schedule, 2));
        } else {
            holder.audioLink.setVisibility(View.GONE);
        }

        return view;
    }

    // set live video(1) and audio(2) and ticket(0) listeners
    private class ScheduleLinkListener implements View.OnClickListener {
        /**
         * The event is held by reference, so the URL is read from it at click time rather than
         * when the listener is created.
         */
        private MobCalendarObj schedule;
        private int type;

        ScheduleLinkListener(MobCalendarObj schedule, int type) {
            this.schedule = schedule;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Only types 0 to 2 open anything; any other type makes the click do nothing.
            switch (this.type) {
                case 0:
                    openUrl(this.schedule.ticketUrl);
                    break;
                case 1:
                    openUrl(this.schedule.liveVideo);
                    break;
                case 2:
                    openUrl(this.schedule.liveAudio);
                    break;
            }
        }
    }

    /**
     * The URL string is parsed into a Uri and sent as an ACTION_VIEW intent from the adapter's
     * context. When no installed app can handle it, startActivity throws
     * ActivityNotFoundException, and a short toast with the no_handle string is shown instead.
     */
    public final void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            exc.getMessage();
            Toast.makeText(this.context, R.string.no_handle, Toast.LENGTH_SHORT).show();
        }
    }

}
