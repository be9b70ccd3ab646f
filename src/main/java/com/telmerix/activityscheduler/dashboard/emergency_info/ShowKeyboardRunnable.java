/*
 * Requests the soft keyboard for the note field as an implicit request.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {
	public final NoteFocusChangeListener focusListener;

	public ShowKeyboardRunnable(NoteFocusChangeListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void run() {
		// Reaches the activity through the listener chain; getActivity returns null once the
		// fragment has detached.
		InputMethodManager inputMethodManager = (InputMethodManager) focusListener.editListener
				.adapter.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(focusListener.noteText, InputMethodManager.SHOW_IMPLICIT);
	}
}
