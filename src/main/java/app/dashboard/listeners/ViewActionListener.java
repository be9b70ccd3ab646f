/*
 * Handles clicks in the emergency contact section adapter, choosing the action by the index given
 * at construction. Indexes 0 and 1 post an AdapterRefreshTask with that index to the list view.
 * Every other index opens a trainer note dialog whose Save button runs DialogActionListener code 0
 * to send the note.
 */
package app.dashboard.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.attendance.background.DialogDismissListener;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.ContactNoteWatcher;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment;

public final class ViewActionListener implements View.OnClickListener
{
    public final int index;
    public final EmergencyContactDetailFragment.ContactSectionAdapter owner;

    @Override
    public final void onClick(View view)
    {
        switch(index)
        {
        case 0:
            // post defers the refresh until the current click has finished.
            owner.fragment.listView.getListView().post(new AdapterRefreshTask(owner, 0));
            break;
        case 1:
            owner.fragment.listView.getListView().post(new AdapterRefreshTask(owner, 1));
            break;
        default:
        {
            View dialogView = owner.fragment.getActivity().getLayoutInflater().inflate(R.layout.trainer_note_dialog, null);

            // Builds the note dialog around the inflated trainer_note_dialog layout.
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.getActivity()).setTitle("Trainer Notes").setView(dialogView);

            EditText editText = (EditText) dialogView.findViewById(R.id.comment_edit);

            editText.setOnFocusChangeListener(new FocusChangeHandler(owner, editText));

            builder.setPositiveButton(R.string.save, new DialogActionListener(owner, editText));

            builder.setNegativeButton(R.string.cancel, DialogDismissListener.emergencyInfoListener);

            // The dialog is created before the show listener and the text watcher are added,
            // because both need the instance.
            AlertDialog alertDialog = builder.create();

            alertDialog.setOnShowListener(new DialogShowListener(alertDialog));
            editText.addTextChangedListener(new ContactNoteWatcher(owner, alertDialog));

            alertDialog.show();

            break;
        }
        }
    }

    public ViewActionListener(EmergencyContactDetailFragment.ContactSectionAdapter contactSectionAdapter, int which)
    {
        this.index = which;
        this.owner = contactSectionAdapter;
    }
}
