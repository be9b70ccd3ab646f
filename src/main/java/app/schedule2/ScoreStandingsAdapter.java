/*
 * Binds a list of games to RecyclerView rows showing the date, the opponent and a result text. A
 * location and score line appears only on expanded rows. Expansion is kept in checkedPositions and
 * toggled by the ItemClickListener attached on each bind, which then asks the adapter to rebind
 * that row. resultTexts and checkedPositions are keyed by position in items, so they stay correct
 * only while items keeps its order.
 */
package app.schedule2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

import java.util.ArrayList;
import java.util.HashMap;

import text.util.ScoreFormatter;

public class ScoreStandingsAdapter extends RecyclerView.Adapter {

    public ArrayList<MobGameObj> items;
    /**
     * A present key marks the row as expanded; the Boolean stored with it is never read.
     */
    public HashMap<Integer, Boolean> checkedPositions;
    /**
     * Result strings by position; a row with no entry shows "- ".
     */
    public HashMap<Integer, String> resultTexts;

    public ScoreStandingsAdapter(ArrayList<MobGameObj> items, HashMap<Integer, Boolean> checkedPositions, HashMap<Integer, String> resultTexts) {
        this.items = items;
        this.checkedPositions = checkedPositions;
        this.resultTexts = resultTexts;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes StandingViewHolder.
        StandingViewHolder viewHolder = (StandingViewHolder) holder;

        MobGameObj obj = this.items.get(position);

        viewHolder.dateText.setText(obj.eventDate);
        viewHolder.opponentText.setText(obj.getOpponentName());
        viewHolder.resultText.setText(
                this.resultTexts.containsKey(position) ? this.resultTexts.get(
                        position
                )
                        :
                        "- "
        );

        if (this.checkedPositions.containsKey(position)) {
            // Any value other than "us_is_home" shows "@Away"; isHomeAway must be non-null.
            viewHolder.locationText.setText(obj.isHomeAway.equals("us_is_home") ? "@Home" : "@Away");
            // If our score is empty and missingScoreAsZero is true, it shows "0"; if it is empty
            // and the flag is false, it is blank. An empty opponent score gives "0". For example,
            // both empty with the flag true shows "Score: 0 - 0".
            viewHolder.scoreText.setText(String.format("Score: %1$s - %2$s",
                    obj.getScoreUs().isEmpty() ?
                            obj.missingScoreAsZero.booleanValue() ? "0" : ""
                            :
                            ScoreFormatter.formatScore(obj.getScoreUs()),
                    !obj.getScoreThem().isEmpty() ?
                            ScoreFormatter.formatScore(obj.getScoreThem()) :
                            "0"));

            // Both branches set visibility on every bind because holders are reused; without this,
            // a row recycled from an expanded one would keep its details.
            viewHolder.locationText.setVisibility(View.VISIBLE);
            viewHolder.scoreText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locationText.setVisibility(View.GONE);
            viewHolder.scoreText.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures the position at bind time.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * RecyclerView passes the view type as the second argument; every row uses the same layout, so
     * it is not read. Inflating with the parent and false gives the row the parent's layout params
     * without attaching it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_score_standing_item, viewGroup, false);
        return new StandingViewHolder(view);
    }

    public static class StandingViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView opponentText;
        public TextView resultText;
        public TextView locationText;
        public TextView scoreText;

        public StandingViewHolder(View view) {
            super(view);
            this.dateText = (TextView) view.findViewById(R.id.date_text);
            this.opponentText = (TextView) view.findViewById(R.id.opponent_text);
            this.resultText = (TextView) view.findViewById(R.id.wlt_text);
            this.locationText = (TextView) view.findViewById(R.id.detail_location_text);
            this.scoreText = (TextView) view.findViewById(R.id.detail_score_text);
        }
    }
}
