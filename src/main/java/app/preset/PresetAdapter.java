/*
 * RecyclerView adapter for saved filter presets, drawing each preset's name and a check mark on
 * the one whose id equals selectedId. A row tap goes through the view holder, which casts the
 * shared listener to the fragment's FilterPresetSelectListener. It then updates that fragment's
 * savedAdapter selection, redraws the rows and re-checks the team entries stored in the preset.
 * Two AsyncTasks delete or rename a preset through PresetDatabaseHelper off the main thread. The
 * rename task then shows a toast and reloads the fragment's schedules, so the listener passed in
 * must be a FilterPresetSelectListener.
 */
package app.preset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

import app.model.ScheduleItem;

import app.schedule.filter.ZenteTecFilterChooseTeamFragment;
import app.schedule.filter.ZenteTecFilterChooseTeamFragment.FilterPresetSelectListener;

public class PresetAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<GroupSpec> presets;
    public PresetSelectListener listener;
    /**
     * Starts at -1; ids assigned by PresetDatabaseHelper.savePreset start at 0, so no row shows a
     * check mark until one is tapped.
     */
    public int selectedId;

    public PresetAdapter(Context context, ArrayList<GroupSpec> arrayList, PresetSelectListener presetSelectListener) {
        this.context = context;
        this.presets = arrayList;
        this.listener = presetSelectListener;
        this.selectedId = -1;
    }

    /**
     * An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
     */
    public GroupSpec getPreset(int i) {
        return this.presets.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.presets.size();
    }

    /**
     * Reads the holder's binding position instead of the position argument, twice, for both the
     * name and the check-mark visibility.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PresetViewHolder) holder).nameText.setText(getPreset(((PresetViewHolder) holder).getBindingAdapterPosition()).name);
        ((PresetViewHolder) holder).checkIcon.setVisibility(getPreset(((PresetViewHolder) holder).getBindingAdapterPosition()).id == selectedId ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row shares
        // this adapter's listener.
        return new PresetViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_schedule_saved_list_item, viewGroup, false), this.listener);
    }

    /**
     * Carries no methods; callers cast it to FilterPresetSelectListener to reach the fragment.
     */
    public interface PresetSelectListener {
    }

    public static class PresetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView checkIcon;
        public PresetSelectListener listener;
        public TextView nameText;

        public PresetViewHolder(View view, PresetSelectListener presetSelectListener) {
            super(view);
            this.listener = presetSelectListener;
            this.nameText = (TextView) view.findViewById(R.id.preset_name_text);
            this.checkIcon = (ImageView) view.findViewById(R.id.preset_check);
            // The whole row is the tap target, handled by this holder's onClick.
            view.setOnClickListener(this);
        }

        /**
         * Marks the tapped preset, calls notifyItemRangeChanged over 0 to presetList.size(), then re-selects that
         * preset's schedules.
         */
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PresetSelectListener presetSelectListener = this.listener;
            int position = getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer bound, for example during removal, so the
            // tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FilterPresetSelectListener selectListener = (FilterPresetSelectListener) presetSelectListener;
            // Selection is written to the fragment's savedAdapter, which is expected to be this
            // same adapter instance.
            PresetAdapter adapter = selectListener.this$0.savedAdapter;
            adapter.selectedId = adapter.presets.get(position).id;
            ZenteTecFilterChooseTeamFragment fragment = selectListener.this$0;
            RecyclerView.Adapter presetAdapter = fragment.savedAdapter;
            // The refresh range is sized from the fragment's savedSchedules list, not from this
            // adapter's presets.
            int size = fragment.savedSchedules.size();
            int i = 0;
            presetAdapter.notifyItemRangeChanged(0, size);
            GroupSpec preset = selectListener.this$0.savedAdapter.presets.get(position);
            if (preset != null) {
                // Re-select every schedule item stored in the chosen preset
                selectListener.this$0.chooseTeamAdapter.clearChecked();
                for (; i < selectListener.this$0.chooseTeamAdapter.items.size(); i++) {
                    for (String s : preset.schedules) {
                        // Matching ignores case: a stored "abc" checks an entry whose agl is
                        // "ABC". Every team entry is compared against every stored string, and a
                        // team entry that is not a ScheduleItem throws ClassCastException.
                        if (((ScheduleItem) selectListener.this$0.chooseTeamAdapter.getEntry(i).team).agl.equalsIgnoreCase(s)) {
                            selectListener.this$0.chooseTeamAdapter.getEntry(i).checked = true;
                        }
                    }
                }
                // Redraws the whole team list, since any number of entries may have changed.
                selectListener.this$0.chooseTeamAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes one preset row by id; its schedule rows go through the ON DELETE CASCADE set up by
     * PresetDatabaseHelper. The constructor argument is ignored, and the result is not used
     * afterwards.
     */
    public class DeletePresetTask extends AsyncTask<GroupSpec, Void, Boolean> {
        public DeletePresetTask(DismissDialogListener anonymousClass1) {
        }

        @Override
        public Boolean doInBackground(GroupSpec... groupSpecArr) {
            try {
                SQLiteOpenHelper sQLiteOpenHelper = new PresetDatabaseHelper(PresetAdapter.this.context);
                // Only the first argument is used; an empty call throws, which the outer catch
                // turns into false.
                GroupSpec groupSpec = groupSpecArr[0];
                SQLiteDatabase writableDatabase = null;
                try {
                    try {
                        writableDatabase = sQLiteOpenHelper.getWritableDatabase();
                        writableDatabase.delete("preset", "preset_id = ?", new String[]{String.valueOf(groupSpec.id)});
                    } catch (SQLiteException e) {
                        e.getMessage();
                        // The rethrown exception reaches the outer catch, so any failure returns
                        // false instead of crashing the worker thread.
                        throw e;
                    }
                } finally {
                    // Closes the database even when the delete fails.
                    if (writableDatabase != null) {
                        writableDatabase.close();
                    }
                }
            } catch (Exception unused) {
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
        }
    }

    /**
     * Saves a preset's new name in the background and reports the outcome on the main thread.
     */
    public class UpdatePresetTask extends AsyncTask<GroupSpec, Void, Boolean> {
        public UpdatePresetTask(DismissDialogListener anonymousClass1) {
        }

        @Override
        public Boolean doInBackground(GroupSpec... groupSpecArr) {
            try {
                // A fresh helper per call; updatePreset opens and closes the database itself.
                new PresetDatabaseHelper(PresetAdapter.this.context).updatePreset(groupSpecArr[0]);
            } catch (Exception unused) {
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            PresetSelectListener presetSelectListener = PresetAdapter.this.listener;
            // Unboxing is safe here because doInBackground returns only true or false.
            boolean booleanValue = bool;
            FilterPresetSelectListener selectListener = (FilterPresetSelectListener) presetSelectListener;
            if (booleanValue) {
                Toast.makeText(selectListener.this$0.getActivity(), "Success", Toast.LENGTH_SHORT).show();
                ZenteTecFilterChooseTeamFragment fragment = selectListener.this$0;
                // Reloads the fragment's schedules so the renamed preset shows the stored data.
                fragment.new LoadSchedulesTask(fragment.getActivity()).execute(new Void[0]);
            } else {
                Toast.makeText(selectListener.this$0.getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
