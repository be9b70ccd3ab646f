/*
 * Feeds a sectioned list of calendar days: each section is an AttendanceDay whose title becomes a
 * header row and whose items become rows. An item is an ad view factory that builds its own view,
 * a null placeholder shown as "-- No Event --", or a MobCalendarObj bound into a recycled
 * ScheduleRowHolder. Event rows colour their status, show ticket, video and audio icons wired to
 * ZenteTecLinkListener, and gate a take-attendance button on date, publish state and admin rights.
 * The host is cast to ZenteTecFragment, whose flags, filter and session drive the buttons, and
 * openUrl is the shared exit for links.
 */
package app.zentetec;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.ExpressAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.attendance.background.DateFormatAdapter;
import org.joda.time.format.DateTimeFormat;
import app.schedule3.ZenteTecFragment;
import app.schedule3.ScheduleDetailFragment;
import app.secure.EncryptedPreferences;
import app.stickyheader.SectionedAdapter;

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
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;

public class ZenteTecAdapter extends SectionedAdapter {
    public Context context;
    /**
     * Every section method casts each element to AttendanceDay, so any other ListItem subtype
     * placed here throws ClassCastException as soon as the list asks for it.
     */
    public ArrayList<ListItem> sections;
    /**
     * Declared as ScheduleCallbacks but cast to ZenteTecFragment whenever an event row is bound or
     * clicked, so only that fragment can host event rows.
     */
    public ScheduleCallbacks host;

    public ZenteTecAdapter(Context context, ArrayList<ListItem> date, ScheduleCallbacks host) {
        this.context = context;
        this.sections = date;
        this.host = host;
    }

    @Override
    public int getSectionCount() {
        return this.sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // A section's row count is the size of its day's item list, nulls included, because null
        // entries render as placeholder rows.
        AttendanceDay day = (AttendanceDay)this.sections.get(section);
        return day.items.size();
    }

    @Override
    public boolean hasHeader(int section) {
        // Every valid section index is non-negative, so each day always gets a header row.
        return section >= 0;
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
    public Object getSectionHeader(int section) {
        return (AttendanceDay)this.sections.get(section);
    }

    @Override
    public boolean isSectionItemEnabled(int section, int position) {
        AttendanceDay day = (AttendanceDay)this.sections.get(section);
        Object item = day.items.get(position);

        // Null entries are the "-- No Event --" placeholders, so they are reported as disabled
        // while events and ad items stay enabled.
        if (item != null)
            return true;
        else
            return false;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        // A recycled header view is reused as it is; only a missing one is inflated, and both get
        // the day's title below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.zentetec_fragment_zentetec_item_section, null);
        }

        AttendanceDay day = (AttendanceDay)this.sections.get(section);

        TextView v = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_item_section_label);
        v.setText(day.title);

        return convertView;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        AttendanceDay day = (AttendanceDay)this.sections.get(section);
        return day.items.get(position);
    }

    @Override
    public int getSectionItemViewType(int section, int position) {
        Object item = this.getSectionItem(section, position);

        // Maps each item class to a row type: content ad 1, app-install ad 2, express ad 3,
        // unified ad 4, and anything else, including events and null placeholders, 0.
        if (item instanceof ContentAdViewFactory)
            return 1;
        else if (item instanceof AppInstallAdViewFactory)
            return 2;
        else if (item instanceof ExpressAdViewFactory)
            return 3;
        else if (item instanceof UnifiedAdViewFactory)
            return 4;
        else
            return 0;
    }

    @Override
    public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
        Object item = this.getSectionItem(section,position);

        if (item != null) {
            // The viewType argument is ignored and recomputed from the item, so each ad row is
            // handed to its own factory, which builds or reuses the view from convertView.
            viewType = this.getSectionItemViewType(section, position);

            if (viewType == 1) {
                View av = ((ContentAdViewFactory)item).getView(convertView, parent);
                return av;
            } else if (viewType == 2) {
                View av = ((AppInstallAdViewFactory)item).getView(convertView, parent);
                return av;
            } else if (viewType == 3) {
                View av = ((ExpressAdViewFactory)item).getView(convertView, parent);
                return av;
            } else if (viewType == 4) {
                View av = ((UnifiedAdViewFactory)item).getView(convertView, parent);
                return av;
            }
        }

        ScheduleRowHolder holder = null;

        // Only event and placeholder rows get here. A fresh row inflates the list item layout and
        // caches its child views in a holder stored as the view's tag; a reused row takes the
        // holder back from the tag and skips the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(context.getResources().getLayout(R.layout.zentetec_fragment_zentetec_list_item), null);

            holder = new ScheduleRowHolder();
            holder.eventName = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_event_name);
            holder.eventTime = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_event_time);
            holder.opponent = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_opponent);
            holder.location = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_location);
            holder.notes = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_notes);
            holder.fullNotes = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_full_notes);
            holder.status = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_status);
            holder.attachment = (TextView)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_attachment);
            holder.homeAwayFlag = (View)convertView.findViewById(R.id.flag_home_away);
            holder.takeAttendanceButton = (android.widget.Button)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_take_attendance_btn);
            holder.detailButton = (android.widget.Button)convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_detail_btn);
            holder.publishStatusImage = (android.widget.ImageView)convertView.findViewById(R.id.publish_status_image);
            holder.ticketLink = (android.widget.ImageView)convertView.findViewById(R.id.ticket_link);
            holder.videoLink = (android.widget.ImageView)convertView.findViewById(R.id.video_link);
            holder.audioLink = (android.widget.ImageView)convertView.findViewById(R.id.audio_link);

            convertView.setTag(holder);
        } else {
            holder = (ScheduleRowHolder)convertView.getTag();
        }

        if (item != null) {
            final MobCalendarObj event = (MobCalendarObj)item;

            // The row may be recycled from a placeholder that hid these views, so each one is made
            // visible again and fullNotes hidden before the event's data is applied.
            holder.eventName.setVisibility(View.VISIBLE);
            holder.eventName.setTextColor(context.getResources().getColor(R.color.asm_blue));
            holder.eventTime.setVisibility(View.VISIBLE);
            holder.opponent.setVisibility(View.VISIBLE);
            holder.location.setVisibility(View.VISIBLE);
            holder.notes.setVisibility(View.VISIBLE);
            holder.fullNotes.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.publishStatusImage.setVisibility(View.VISIBLE);

            // A status with a bracketed part is reduced to that part and written back into the
            // event. For example, "Final (Cancelled)" gives first 6 and last 16, so "Cancelled" is
            // stored; later binds of the same event find no brackets.
            String status = event.getStatus();
            int first = status.indexOf("(");
            int last = status.indexOf(")");

            if (first != -1 && last != -1)
                event.status = status.substring(first + 1, last).trim();

            holder.status.setText(event.getStatus());

            // Colour is chosen by prefix or exact text: Cancelled is red, Postponed yellow, the
            // three exact change labels green (case-insensitive), Rescheduled and the date-change
            // prefixes orange, and any other status red as well.
            if (event.getStatus().startsWith("Cancelled")) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(Color.RED);
                // Only the cancelled branch sets statusStrikeOut, and it does so before
                // isStrikeOut is queried further down.
                event.statusStrikeOut = "1";
            } else if (event.getStatus().startsWith("Postponed")) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.schedule_status_yellow));
            } else if (event.getStatus().equalsIgnoreCase("Time Changed") || event.getStatus().equalsIgnoreCase("Location Changed") || event.getStatus().equalsIgnoreCase("Time & Location Changed")) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.schedule_status_green));
            } else if (event.getStatus().startsWith("Rescheduled")
                    || event.getStatus().startsWith("Date Changed")
                    || event.getStatus().startsWith("Date & Time Changed")
                    || event.getStatus().startsWith("Date, Time & Location Changed")
                    || event.getStatus().startsWith("Date, Time and Location Changed")
                    || event.getStatus().startsWith("Changed")) {

                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.schedule_status_orange));
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(Color.RED);
            }

            // Reset
            holder.location.setPaintFlags(holder.eventName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // A struck-out event strikes its name, and strikes the location too only while the
            // host fragment has a team selected; otherwise the name's strike is cleared so a
            // recycled row loses it.
            if (event.isStrikeOut()) {
                holder.eventName.setPaintFlags(holder.eventName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                if (((ZenteTecFragment) host).teamSelected){
                    holder.location.setPaintFlags(holder.eventName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                holder.eventName.setPaintFlags(holder.eventName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // School-only events show the bare name and hide the opponent further down; other
            // events append the event type after a space.
            if (event.isSchoolOnly())
                holder.eventName.setText(event.eventName);
            else
                holder.eventName.setText(String.format("%s %s", event.eventName, event.getEventType()));

            // Each link icon shows only for a non-empty URL and gets a new listener whose code 0,
            // 1 or 2 selects the ticket, video or audio field when clicked.
            if (!event.ticketUrl.isEmpty()) {
                holder.ticketLink.setVisibility(View.VISIBLE);
                holder.ticketLink.setOnClickListener(new ZenteTecLinkListener(this, event, 0));
            } else {
                holder.ticketLink.setVisibility(View.GONE);
            }

            if (!event.liveVideo.isEmpty()) {
                holder.videoLink.setVisibility(View.VISIBLE);
                holder.videoLink.setOnClickListener(new ZenteTecLinkListener(this, event, 1));
            } else {
                holder.videoLink.setVisibility(View.GONE);
            }

            if (!event.liveAudio.isEmpty()) {
                holder.audioLink.setVisibility(View.VISIBLE);
                holder.audioLink.setOnClickListener(new ZenteTecLinkListener(this, event, 2));
            } else {
                holder.audioLink.setVisibility(View.GONE);
            }

            String eventTime = "";

            // Builds "start - end", so "4:00 PM" and "5:30 PM" give "4:00 PM - 5:30 PM". A missing
            // start leaves the text empty even when an end exists, and a missing end leaves just
            // the start.
            if (event.eventTime != null && !event.eventTime.isEmpty()) {
                eventTime = event.eventTime;

                if (event.eventTimeEnd != null && !event.eventTimeEnd.isEmpty())
                    eventTime += " - " + event.eventTimeEnd;
            }

            holder.eventTime.setText(eventTime);

            if (event.isSchoolOnly()) {
                holder.opponent.setVisibility(View.GONE);
            } else {
                holder.opponent.setText(event.getOpponent());
            }

            // A non-empty display location is shown with an "@" prefix, e.g. "@Main Gym"; a null
            // or empty one hides the field.
            if (event.getLocationDisplay() != null && !event.getLocationDisplay().equals("")) {
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setText(String.format("@%s", event.getLocationDisplay()));
            } else {
                holder.location.setVisibility(View.GONE);
            }

            holder.notes.setText(event.getNotesText());

            if (!event.getNotesText().isEmpty())
                holder.notes.setVisibility(View.VISIBLE);
            else
                holder.notes.setVisibility(View.GONE);

            // The URL is kept in the view's tag so the shared listener opens whatever URL the row
            // holds at click time. The label is the file name URLUtil guesses from the URL alone,
            // with no content disposition or MIME type.
            if (event.attachmentUrl != null && !event.attachmentUrl.isEmpty()) {
                holder.attachment.setVisibility(View.VISIBLE);
                holder.attachment.setText(URLUtil.guessFileName(event.attachmentUrl, null, null));
                holder.attachment.setTag(event.attachmentUrl);
                holder.attachment.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ZenteTecAdapter.this.openUrl((String)v.getTag());
                    }
                });
            } else {
                holder.attachment.setVisibility(View.GONE);
            }

            convertView.findViewById(R.id.action_layout).setVisibility(View.VISIBLE);

            // Check enabled activities and allow or disallow taking of attendance
            boolean activeState = false;

            // The activity is looked up by the event's agl in the host's enabledActivities map; an
            // absent entry leaves it treated as disabled.
            if (((ZenteTecFragment) host).enabledActivities.get(event.agl) != null) {
                activeState =  ((ZenteTecFragment) host).enabledActivities.get(event.agl).booleanValue();
            }

            try {
                boolean enabled = true;

                if (!event.isStrikeOut()) {
                    // The date text is parsed with DateFormatAdapter.dateFormat's pattern in US
                    // locale; a null or unparsable eventDate throws, and the catch below disables
                    // the button.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern()).withLocale(Locale.US);
                    LocalDateTime eventDateTime = formatter.parseLocalDateTime(event.eventDate);

                    // Attendance is allowed only for events dated today or earlier that are not
                    // unpublished, and for non-admins only when the activity is enabled, because
                    // the last clause reduces to !isAdmin && !activeState. For example, an event
                    // tomorrow is disabled for everyone, and one today is enabled for an admin
                    // even when its activity is disabled.
                    if (eventDateTime.toLocalDate().compareTo(new LocalDate()) > 0
                            || event.isUnpublished()
                            || !((ZenteTecFragment) host).userPrefs.isAdmin() && (((ZenteTecFragment) host).userPrefs.isAdmin() || !activeState)) {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }

                holder.takeAttendanceButton.setEnabled(enabled);
            } catch (Exception ex) {
                holder.takeAttendanceButton.setEnabled(false);
            }

            // Saves the roster choice through EncryptedPreferences over the
            // "prefSchedulePrivateRoster" file, then starts AttendanceActivity with the event's
            // agl, name, date and an AttendancesModelDomain summary.
            holder.takeAttendanceButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ZenteTecFragment fragment = (ZenteTecFragment) host;
                    Context activity = fragment.getActivity();
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("prefSchedulePrivateRoster", Context.MODE_PRIVATE);
                    EncryptedPreferences.Editor editor = new EncryptedPreferences(activity, sharedPreferences).edit();

                    // With a team selected, the schedule comes from the fragment's filter;
                    // otherwise the id is "0" and the event's own name and agl are used instead.
                    // The season is cleared in both cases.
                    if (fragment.teamSelected) {
                        editor.putString("scheduleId", fragment.scheduleFilter.getScheduleId());
                        editor.putString("scheduleName", fragment.scheduleFilter.getScheduleName());
                        editor.putString("agl", fragment.scheduleFilter.getAgl());
                        editor.putString("prefScheduleSeason", "");
                    } else {
                        editor.putString("scheduleId", "0");
                        editor.putString("scheduleName", event.eventName);
                        editor.putString("agl", event.agl);
                        editor.putString("prefScheduleSeason", "");
                    }

                    editor.putString("rosterSchoolId", fragment.session.getSchoolId());
                    editor.commit();

                    FragmentActivity hostActivity = fragment.getActivity();
                    Intent intent = new Intent(hostActivity, AttendanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("selectedAgl", event.agl);
                    bundle.putString("selectedName", event.eventName);
                    bundle.putString("dateStr", event.eventDate);

                    // eventId and dateId must be numeric strings; anything else throws
                    // NumberFormatException, which this listener does not catch.
                    Long eventId = Long.parseLong(event.eventId);
                    Long calendarId = Long.parseLong(event.dateId);
                    String agl = event.agl;
                    String schoolId = fragment.session.getSchoolId();
                    // A null end or the literal text "null" gives no end part. For example,
                    // location "Gym", time "4:00 PM" and end "5:30 PM" yield "@Gym, 4:00 PM - 5:30
                    // PM"; without an end, the description keeps a trailing space.
                    String endTime = event.eventTimeEnd != null && !event.eventTimeEnd.equals("null")
                            ? "- " + event.eventTimeEnd : "";
                    String description = String.format("@%s, %s %s", event.location, event.eventTime, endTime);

                    bundle.putSerializable("selectedEvent", new AttendancesModelDomain(null, calendarId, eventId, agl, schoolId, description, ""));
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
            });

            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ZenteTecFragment fragment = (ZenteTecFragment) host;

                    // Acts only while the host's activity exists and is not destroyed, so a click
                    // that arrives after teardown does nothing.
                    if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed() && event instanceof MobCalendarObj) {
                        // Coaches who may add practices for this activity, and admins, open the editor
                        if (!fragment.userPrefs.isAdmin() && (!fragment.userPrefs.store.getBoolean("coachAddPractice", false) || !fragment.hasCreatePermission(event.agl))) {
                            // Viewers get ScheduleDetailFragment as a dialog, with the event and a
                            // string array of the session's genie id, school id and user id, in
                            // that order.
                            ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BundleSchedule", event);
                            bundle.putBoolean("isZenteTec", false);
                            bundle.putBoolean("isFromCalendar", true);
                            bundle.putStringArray("BundleInfo", new String[]{fragment.session.getGenieId(), fragment.session.getSchoolId(), fragment.userPrefs.getUserId()});
                            detailFragment.setArguments(bundle);
                            detailFragment.show(fragment.getActivity().getSupportFragmentManager(), "SOSchedulesDetailFragment");
                        } else {
                            // Editors get EditEventDetailActivity, and request code 99 identifies
                            // its result in the fragment. The schedule label adds "(Staff Only)"
                            // for unpublished events and otherwise ends in a trailing space.
                            Intent intent = new Intent(fragment.getActivity(), EditEventDetailActivity.class);
                            intent.putExtra("extra_event", event);
                            intent.putExtra("extra_agl", fragment.scheduleFilter.getAgl());
                            intent.putExtra("extra_schedule",
                                    String.format("%s %s", event.eventName, event.isUnpublished() ? "(Staff Only)" : ""));
                            fragment.startActivityForResult(intent, 99);
                        }
                    }
                }
            });

            // Three icons: visibility for published events, people for unpublished ones, and
            // visibility off when the event reports neither state.
            holder.publishStatusImage.setImageResource(event.isPublished() ? R.drawable.ic_visibility : (event.isUnpublished() ? R.drawable.ic_people : R.drawable.ic_visibility_off));
        } else {
            // A null item renders as a grey "-- No Event --" row with strike-through cleared and
            // every detail, icon and action hidden, so a recycled event row shows none of its old
            // content.
            holder.eventName.setText("-- No Event --");
            holder.eventName.setPaintFlags(holder.eventName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.eventName.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            holder.eventTime.setVisibility(View.GONE);
            holder.opponent.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
            holder.notes.setVisibility(View.GONE);
            holder.fullNotes.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);
            holder.homeAwayFlag.setBackgroundResource(0);
            holder.publishStatusImage.setVisibility(View.GONE);
            holder.ticketLink.setVisibility(View.GONE);
            holder.videoLink.setVisibility(View.GONE);
            holder.audioLink.setVisibility(View.GONE);

            convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            convertView.findViewById(R.id.action_layout).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens any URL string through an ACTION_VIEW intent on the adapter's context. When no
     * installed app can handle the URI, a short toast with the no_handle string is shown instead;
     * other exceptions are not caught.
     */
    public final void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent viewtix = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(viewtix);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.no_handle, Toast.LENGTH_SHORT).show();
        }
    }
}
