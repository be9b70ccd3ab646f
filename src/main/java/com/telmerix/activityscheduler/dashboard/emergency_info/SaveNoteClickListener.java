/*
 * Save button of the note dialog: sends an "edit" TrainerNoteTask carrying session ids, contact
 * id, the new text, the note's date and author, and the user id.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.DialogInterface;
import android.widget.EditText;

import api.activity.TrainerNoteTask;

public class SaveNoteClickListener implements DialogInterface.OnClickListener {
	public final EditText noteText;
	public final TrainerNoteEditClickListener editListener;

	public SaveNoteClickListener(TrainerNoteEditClickListener editListener, EditText noteText) {
		this.editListener = editListener;
		this.noteText = noteText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read once at click time, and the same string goes to the callback, so the in-memory
		// update matches what was sent.
		final String newNote = noteText.getText().toString();
		new TrainerNoteTask(
				editListener.adapter.fragment.sessionInfo.getGenieId(),
				editListener.adapter.fragment.sessionInfo.getSchoolId(),
				editListener.adapter.fragment.emergencyContact.id, "", newNote,
				editListener.note.date, editListener.note.author, "edit",
				editListener.adapter.fragment.userInfo.getId(),
				new SaveNoteCallback(this, newNote)).execute();
	}
}
