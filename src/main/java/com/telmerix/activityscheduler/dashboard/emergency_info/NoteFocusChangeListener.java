/*
 * On every focus change of the note field, whether gained or lost, posts a ShowKeyboardRunnable so
 * the keyboard is requested after the view settles.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.view.View;
import android.widget.EditText;

public class NoteFocusChangeListener implements View.OnFocusChangeListener {
	public final TrainerNoteEditClickListener editListener;
	public final EditText noteText;

	public NoteFocusChangeListener(TrainerNoteEditClickListener editListener, EditText noteText) {
		this.editListener = editListener;
		this.noteText = noteText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		noteText.post(new ShowKeyboardRunnable(this));
	}
}
