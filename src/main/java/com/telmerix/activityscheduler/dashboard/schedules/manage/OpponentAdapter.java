/*
 * Binds a list of opponent records into RecyclerView rows, each showing a school name and,
 * optionally, a home/away toggle. The adapter creates OpponentViewHolder rows that share one
 * OpponentTypeListener. When a toggle flips, the holder reports its current position and new
 * checked state to that listener, which is left to update the data. The adapter keeps the caller's
 * list by reference, so the caller changes that list and then notifies the adapter.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;

public class OpponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference in the constructor, so the owning screen edits this same list and must
     * then call a notify method.
     */
    public ArrayList<MobCalendarObj.OpponentInfo> opponents;
    /**
     * Read at each holder's creation for toggle visibility and at each bind to decide whether the
     * toggle state is set.
     */
    public boolean showToggles;

    public OpponentViewHolder.OpponentTypeListener listener;

    public OpponentAdapter(ArrayList<MobCalendarObj.OpponentInfo> opponents, boolean showToggles,
                           OpponentViewHolder.OpponentTypeListener listener) {
        this.opponents = opponents;
        this.listener = listener;
        this.showToggles = showToggles;
    }


    @Override
    public int getItemCount() {
        return opponents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OpponentViewHolder h = (OpponentViewHolder) holder;
        MobCalendarObj.OpponentInfo opponent = opponents.get(position);

        h.nameText.setText(opponent.schoolName);

        if (showToggles) {

            // The listener callback is triggered on setChecked() call
            // We remove the listener while doing this so the opponent's home/away state isn't changed
            h.typeToggle.setOnCheckedChangeListener(null);
            // Checked means home: a homeAway of "home" in any letter case checks the toggle, and
            // any other value unchecks it.
            h.typeToggle.setChecked(opponent.homeAway.equalsIgnoreCase("home"));
            h.typeToggle.setOnCheckedChangeListener(h);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new OpponentViewHolder(
                android.view.LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_edit_event_detail_opponent_item, parent,
                        false
                ),
                listener, showToggles
        );
    }


    public static class OpponentViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        public TextView nameText;
        public ToggleButton typeToggle;
        public OpponentTypeListener listener;


        public OpponentViewHolder(View itemView, OpponentTypeListener listener, boolean showToggles) {
            super(itemView);

            this.listener = listener;
            nameText = itemView.findViewById(R.id.opponent_name);
            typeToggle = itemView.findViewById(R.id.opponent_type);
            typeToggle.setVisibility(showToggles ? View.VISIBLE : View.GONE);
            typeToggle.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Takes the current position instead of one captured at bind time, so reports stay
            // right after rows above are removed; it can be RecyclerView.NO_POSITION for a row
            // that is being removed.
            int position = getBindingAdapterPosition();
            listener.toggleOpponentType(position, compoundButton.isChecked());
        }

        public interface OpponentTypeListener {
            /**
             * home is the toggle's new checked state, and position indexes the adapter's opponents
             * list.
             */
            void toggleOpponentType(int position, boolean home);
        }
    }
}
