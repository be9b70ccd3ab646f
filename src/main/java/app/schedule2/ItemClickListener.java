/*
 * Toggles one row's expanded state in the adapter's checkedPositions.
 */
package app.schedule2;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ScoreStandingsAdapter adapter;
    public final int position;

    public ItemClickListener(ScoreStandingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Removing the key collapses the row and adding it expands it. notifyItemChanged rebinds
        // only this row, and onBindViewHolder then shows or hides the details.
        if (this.adapter.checkedPositions.containsKey(this.position)) {
            this.adapter.checkedPositions.remove(this.position);
        } else {
            this.adapter.checkedPositions.put(this.position, Boolean.valueOf(true));
        }

        this.adapter.notifyItemChanged(this.position);
    }
}
