/*
 * Shows the fetched events as rows and marks selected ones with a check icon. The event list and
 * selection map are the fragment's own objects, shared by reference: the fragment changes them and
 * then calls notifyDataSetChanged. A row tap goes through the view holder to the listener passed
 * in, which holds the toggling logic.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;
import java.util.HashMap;

public class PostponeAdapter extends RecyclerView.Adapter {
    public Context context;
    public EventViewHolder.ItemClickListener itemClickListener;
    public ArrayList<MobCalendarObj> events;
    /**
     * Keys are row positions; only whether a key is present matters, the Boolean value is never
     * read.
     */
    public HashMap<Integer, Boolean> selectedItems;

    public static class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView timeText;
        public TextView activityText;
        public TextView locationText;
        public ImageView checkImage;
        public ItemClickListener clickListener;

        public EventViewHolder(View v, Context context, ItemClickListener clickListener) {
            super(v);
            this.clickListener = clickListener;
            activityText = v.findViewById(R.id.activity_text);
            timeText = v.findViewById(R.id.time_text);
            locationText = v.findViewById(R.id.location_text);
            checkImage = v.findViewById(R.id.check_image);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when the row has no adapter position, as while it is being removed
            // or a data change is awaiting layout.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onItemClick(position);
        }

        /**
         * Implemented by the fragment, which toggles the position in its selection map.
         */
        public interface ItemClickListener {
            void onItemClick(int position);
        }

    }

    public PostponeAdapter(Context context, ArrayList<MobCalendarObj> events,HashMap<Integer, Boolean> selectedItems, EventViewHolder.ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.events = events;
        this.selectedItems = selectedItems;
    }

    // Creates the view holder for one event row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_postpone_globally_item, parent, false);
        return new EventViewHolder(v, parent.getContext(), itemClickListener);

    }

    // Binds an event and its selection state to a row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The adapter is declared raw, so the holder is cast; onCreateViewHolder only ever makes
        // EventViewHolder.
        final EventViewHolder holder = (EventViewHolder) viewHolder;
        final MobCalendarObj event = events.get(position);
        holder.activityText.setText(event.eventName);
        // Example: eventTime "9:00" with eventTimeEnd "10:00" shows "9:00 - 10:00"; an end that is
        // null, empty or the text "null" shows "9:00 " with a trailing space.
        holder.timeText.setText(String.format("%s %s", event.eventTime, (event.eventTimeEnd == null || event.eventTimeEnd.isEmpty() || event.eventTimeEnd.equals("null")) ? "" : "- " + event.eventTimeEnd));
        holder.locationText.setText(event.location);
        // Selection is matched by position, so a check mark is right only while the list order is
        // the one in which rows were selected.
        if (selectedItems.containsKey(position)) {
            holder.checkImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_check));
        } else {
            // Clearing the image matters because recycled holders may still show a check from an
            // earlier row.
            holder.checkImage.setImageDrawable(null);
        }
    }

    // Number of events in the list
    @Override
    public int getItemCount() {
        return events.size();
    }

}
