/*
 * Click listener whose action is picked by switching_field. A value of 0 opens
 * SelectionListActivity for a result, passing list type 2, the fragment's event type, and the
 * tapped view's tag as the selected id. Any other value opens the event's linkEvent with a VIEW
 * intent.
 */
package app.schedule4;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventDetailFragment;
import com.telmerix.activityscheduler.dashboard.schedules.manage.SelectionListActivity;

public final class ScheduleItemClickListener implements View.OnClickListener {
    public final int switching_field;
    public final EditEventDetailFragment fragment;

    public ScheduleItemClickListener(EditEventDetailFragment editEventDetailFragment, int i) {
        this.switching_field = i;
        this.fragment = editEventDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.switching_field;
        EditEventDetailFragment this$0 = this.fragment;
        switch (i) {
            case 0: {
                // Open the selection list with the tapped item preselected
                Intent intent = new Intent(this$0.getActivity(), SelectionListActivity.class);
                intent.putExtra("list_type", 2);
                intent.putExtra("event_type", this$0.eventType);
                // The tag must be a String or null, or the cast throws ClassCastException.
                intent.putExtra("selected_id", (String) view.getTag());
                // The pick comes back to the fragment's onActivityResult under request code 98.
                this$0.startActivityForResult(intent, 98);
                return;
            }
            default: {
                Intent intent = new Intent("android.intent.action.VIEW");
                // A null linkEvent makes Uri.parse throw, and startActivity throws
                // ActivityNotFoundException when no app handles the link.
                intent.setData(Uri.parse(this$0.event.linkEvent));
                this$0.startActivity(intent);
                return;
            }
        }
    }
}
