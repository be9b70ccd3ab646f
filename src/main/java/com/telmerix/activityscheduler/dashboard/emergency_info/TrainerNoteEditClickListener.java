/*
 * Opens an edit dialog for one trainer note. The dialog is prefilled with its text, the field
 * raises the keyboard on focus, Save goes to SaveNoteClickListener and Cancel just dismisses.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;

public class TrainerNoteEditClickListener implements View.OnClickListener {
	public final EmergencyContactDetailFragment.ContactSectionAdapter adapter;
	public final MobEmergencyContactObj.TrainerNote note;

	public TrainerNoteEditClickListener(
			EmergencyContactDetailFragment.ContactSectionAdapter adapter, MobEmergencyContactObj.TrainerNote note) {
		this.adapter = adapter;
		this.note = note;
	}

	@Override
	public void onClick(View v) {
		LayoutInflater inflater = adapter.fragment.getActivity()
				.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.trainer_note_dialog, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.fragment.getActivity())
				.setTitle("Trainer Notes").setView(dialogView);
		final EditText noteText = dialogView.findViewById(R.id.comment_edit);
		noteText.append(note.text);

		// The focus listener posts a keyboard request on focus changes.
		noteText.setOnFocusChangeListener(new NoteFocusChangeListener(this, noteText));

		dialogBuilder.setPositiveButton(R.string.save, new SaveNoteClickListener(this, noteText));

		dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});

		// Created before the watcher is added because the watcher needs this dialog to reach its
		// Save button.
		final AlertDialog dialog = dialogBuilder.create();
		noteText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Save is enabled only while the text is non-empty; the check first runs on the
				// first edit, so Save starts enabled.
				if (s.length() > 0)
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				else
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		});

		dialog.show();
	}
}
