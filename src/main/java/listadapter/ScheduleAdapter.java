package listadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;

import app.ads.UnifiedAdViewFactory;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.stickyheader.SectionedAdapter;

/**
 * The public schedule list: one section per AttendanceDay (its date as header), then that day's
 * events, an ad row or "-- No Event --" for an empty day. Public rows carry no attendance or edit
 * actions. selectedPosition holds the hash of the event shown in the detail pane (-1: none).
 */
public class ScheduleAdapter extends SectionedAdapter {
    public final Context context;
    public final ArrayList<ListItem> sections;
    public int selectedPosition = -1;

    public ScheduleAdapter(Context context, ArrayList<ListItem> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return ((AttendanceDay) sections.get(section)).items.size();
    }

    @Override
    public boolean hasHeader(int section) {
        return true;
    }

    @Override
    public Object getSectionHeader(int section) {
        return sections.get(section);
    }

    /** Headers take type 2 (the base class gives them this count as their type), apart from rows (0) and ads (1). */
    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionItemViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionItemViewType(int section, int position) {
        return getSectionItem(section, position) instanceof UnifiedAdViewFactory ? 1 : 0;
    }

    @Override
    public boolean isSectionItemEnabled(int section, int position) {
        return getSectionItem(section, position) instanceof MobCalendarObj;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return ((AttendanceDay) sections.get(section)).entries.get(position);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zentetec_fragment_zentetec_item_section, parent, false);
        }
        TextView label = convertView.findViewById(R.id.zentetec_fragment_zentetec_item_section_label);
        label.setText(((AttendanceDay) sections.get(section)).title);
        return convertView;
    }

    @Override
    public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
        Object item = getSectionItem(section, position);
        if (item instanceof UnifiedAdViewFactory) {
            return ((UnifiedAdViewFactory) item).getView(convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zentetec_fragment_zentetec_list_item, parent, false);
        }
        TextView eventName = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_event_name);
        TextView eventTime = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_event_time);
        TextView opponent = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_opponent);
        TextView location = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_location);
        TextView notes = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_notes);
        TextView status = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_status);
        TextView attachment = convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_attachment);
        ImageView ticketLink = convertView.findViewById(R.id.ticket_link);
        ImageView videoLink = convertView.findViewById(R.id.video_link);
        ImageView audioLink = convertView.findViewById(R.id.audio_link);
        convertView.findViewById(R.id.action_layout).setVisibility(View.GONE);
        convertView.findViewById(R.id.zentetec_fragment_zentetec_list_item_full_notes).setVisibility(View.GONE);
        convertView.findViewById(R.id.publish_status_image).setVisibility(View.GONE);

        if (!(item instanceof MobCalendarObj)) {
            eventName.setText("-- No Event --");
            eventName.setPaintFlags(eventName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            eventName.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            for (View v : new View[] {eventTime, opponent, location, notes, status, attachment, ticketLink, videoLink, audioLink}) {
                v.setVisibility(View.GONE);
            }
            convertView.setBackgroundColor(Color.WHITE);
            return convertView;
        }
        MobCalendarObj event = (MobCalendarObj) item;
        eventName.setTextColor(context.getResources().getColor(R.color.asm_blue));
        eventName.setText(event.isSchoolOnly() ? event.eventName : String.format("%s %s", event.eventName, event.getEventType()));
        if (event.isStrikeOut()) {
            eventName.setPaintFlags(eventName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            eventName.setPaintFlags(eventName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        status.setText(event.getStatus());
        status.setVisibility(event.getStatus().isEmpty() ? View.GONE : View.VISIBLE);
        status.setTextColor(event.getStatus().startsWith("Postponed") ? context.getResources().getColor(R.color.schedule_status_yellow) : Color.RED);
        String time = event.eventTime != null ? event.eventTime : "";
        if (!time.isEmpty() && event.eventTimeEnd != null && !event.eventTimeEnd.isEmpty()) {
            time += " - " + event.eventTimeEnd;
        }
        eventTime.setText(time);
        eventTime.setVisibility(View.VISIBLE);
        opponent.setText(event.getOpponent());
        opponent.setVisibility(event.isSchoolOnly() ? View.GONE : View.VISIBLE);
        String place = event.getLocationDisplay();
        location.setText(place != null && !place.isEmpty() ? "@" + place : "");
        location.setVisibility(place != null && !place.isEmpty() ? View.VISIBLE : View.GONE);
        notes.setText(event.getNotesText());
        notes.setVisibility(event.getNotesText().isEmpty() ? View.GONE : View.VISIBLE);
        if (event.attachmentUrl != null && !event.attachmentUrl.isEmpty()) {
            attachment.setVisibility(View.VISIBLE);
            attachment.setText(URLUtil.guessFileName(event.attachmentUrl, null, null));
            attachment.setOnClickListener(new LinkListener(event.attachmentUrl));
        } else {
            attachment.setVisibility(View.GONE);
        }
        bindLink(ticketLink, event, event.ticketUrl, 0);
        bindLink(videoLink, event, event.liveVideo, 1);
        bindLink(audioLink, event, event.liveAudio, 2);
        convertView.setBackgroundColor(event.hashCode() == selectedPosition ? context.getResources().getColor(R.color.schedule_status_yellow) : Color.WHITE);
        return convertView;
    }

    public final void bindLink(ImageView view, MobCalendarObj event, String url, int linkType) {
        if (url == null || url.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(linkListener(event, linkType));
        }
    }

    /** The tap on a ticket (0), live video (1) or live audio (2) link of an event. */
    public View.OnClickListener linkListener(MobCalendarObj event, int linkType) {
        return new LinkListener(linkType == 0 ? event.ticketUrl : linkType == 1 ? event.liveVideo : event.liveAudio);
    }

    public final class LinkListener implements View.OnClickListener {
        public final String url;

        public LinkListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.no_handle, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
