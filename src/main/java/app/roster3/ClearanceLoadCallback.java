/*
 * Receives one student's final clearance result for a roster row and caches it under the student's
 * id. If the row still shows that student, it also writes the status text. The id is fixed when
 * the callback is built in onBindViewHolder, so a holder recycled for another student before the
 * answer arrives is left alone. A failed lookup is cached as null, which the adapter's next bind
 * shows as a red dash without asking again.
 */
package app.roster3;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;

import app.broadcast.ContinuationHelper;
import app.client.UserResult;
import app.roster4.FinalClearanceTask;

public class ClearanceLoadCallback implements FinalClearanceTask.ResultListener {
    public final RosterAdapter adapter;
    public final RosterAdapter.RosterViewHolder holder;
    public final String studentId;

    public ClearanceLoadCallback(RosterAdapter adapter, RosterAdapter.RosterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        // Must be built while the holder is bound; an unbound holder gives NO_POSITION, and
        // get(-1) throws.
        this.studentId = adapter.students.get(holder.getBindingAdapterPosition()).getId();
    }

    @Override
    public void onResult(UserResult result) {
        try {
            MobFinalClearanceObj object = result.success ? (MobFinalClearanceObj) result.user : null;

            // The row may now show another student; cache only and leave its text.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || !adapter.students.get(position).getId().equals(studentId)) {
                adapter.clearanceByStudentId.put(studentId, object);
                return;
            }

            if (result.success) {
                // Example: 1 shows a plain Yes; -1, 0 and 2 show Pending, No and Doctor's Review
                // in red; any other id shows a red dash.
                switch (object.parseId()) {
                    case -1:
                        holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Pending")));
                        break;
                    case 0:
                        holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "No")));
                        break;
                    case 1:
                        holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), "Yes"));
                        break;
                    case 2:
                        holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Doctor's Review")));
                        break;
                    default:
                        holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));
                        break;
                }
            } else {
                holder.clearanceView.setText(ContinuationHelper.concat(adapter.context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));
            }

            // Reached only when nothing above threw; an exception skips this write, so the next
            // bind starts a new lookup.
            adapter.clearanceByStudentId.put(studentId, object);
        } catch (Exception ignored) {
        }
    }
}
