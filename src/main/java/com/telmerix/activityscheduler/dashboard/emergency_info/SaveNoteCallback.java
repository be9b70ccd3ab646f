/*
 * Handles the trainer-note edit request. onStart hides the list behind the loading view, and
 * onResult restores it whatever the outcome. On success, tablets refresh the list fragment in
 * R.id.container if it is an EmergencyContactsFragment. Phones update the matching note in memory
 * and set result code 7 on the activity. Failure shows a toast if the fragment is still attached.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.client.UserResult;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;

import app.dashboard.listeners.EmergencyContactsFragment;

import api.activity.TrainerNoteTask;

public class SaveNoteCallback implements TrainerNoteTask.Callback {
	public final SaveNoteClickListener clickListener;
	public final String newNote;

	public SaveNoteCallback(SaveNoteClickListener clickListener, String newNote) {
		this.clickListener = clickListener;
		this.newNote = newNote;
	}

	@Override
	public void onResult(UserResult result) {
		// Restored before the success check so the progress view never stays up.
		clickListener.editListener.adapter.fragment.loadingLayout.hideAll();
		clickListener.editListener.adapter.fragment.listView.setVisibility(View.VISIBLE);

		if (result.success) {
			if (clickListener.editListener.adapter.fragment.isAdded()) {
				if (clickListener.editListener.adapter.fragment.getResources()
						.getBoolean(R.bool.isTablet)) {
					Fragment fragment = clickListener.editListener.adapter.fragment.getActivity().getSupportFragmentManager()
							.findFragmentById(R.id.container);
					if (fragment instanceof EmergencyContactsFragment) {
						((EmergencyContactsFragment) fragment).refresh();
					}
				} else {
					for (MobEmergencyContactObj.TrainerNote trainerNote : clickListener.editListener.adapter.fragment.emergencyContact.trainerNotes) {
						// Notes are matched by date string, so every note sharing that date
						// receives the new text.
						if (trainerNote.date.equals(clickListener.editListener.note.date)) {
							trainerNote.text = newNote;
						}
					}
					clickListener.editListener.adapter.fragment.getActivity().setResult(7);
				}
			}
		} else if (clickListener.editListener.adapter.fragment.isAdded()) {
			Toast.makeText(clickListener.editListener.adapter.fragment.getActivity(), R.string.failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		clickListener.editListener.adapter.fragment.listView.setVisibility(View.GONE);
		clickListener.editListener.adapter.fragment.loadingLayout.showProgress();
	}

	@Override
	public Context getContext() {
		// The task gets its context from the fragment's activity.
		return clickListener.editListener.adapter.fragment.getActivity();
	}
}
