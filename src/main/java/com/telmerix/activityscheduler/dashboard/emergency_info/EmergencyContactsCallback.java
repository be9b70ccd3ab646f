/*
 * Updates an EmergencyContactDetailFragment around a TrainerNoteTask. onStart hides the list and
 * shows progress, and onResult puts them back. On success, tablets refresh the
 * EmergencyContactsFragment in the main container, while phones append the returned note to the
 * contact, redraw the list and set activity result 7. A failure shows a short toast. getContext
 * gives the task the owner's activity.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.activity.TrainerNoteTask;

import app.client.UserResult;
import app.dashboard.listeners.EmergencyContactsFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;

public class EmergencyContactsCallback implements TrainerNoteTask.Callback {

    public final EmergencyContactDetailFragment owner;

    public EmergencyContactsCallback(EmergencyContactDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.listView.setVisibility(View.GONE);
        owner.loadingLayout.showProgress();
    }

    @Override
    public void onResult(UserResult result) {
        owner.loadingLayout.hideAll();
        owner.listView.setVisibility(View.VISIBLE);

        // The result can arrive after the fragment was detached. The isAdded checks stop
        // getResources and getActivity from being used then.
        if (result.success) {
            if (owner.isAdded()) {
                if (owner.getResources().getBoolean(R.bool.isTablet)) {
                    Fragment fragment = owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof EmergencyContactsFragment)
                        ((EmergencyContactsFragment)fragment).refresh();
                } else {
                    // The result's user object is treated as a TrainerNote and appended to the
                    // contact's own list, which the adapter then redraws.
                    owner.emergencyContact.trainerNotes.add((MobEmergencyContactObj.TrainerNote) result.user);
                    owner.contactAdapter.notifyDataSetChanged();
                    // Result code 7 tells the activity that launched this screen that a note was
                    // added.
                    owner.getActivity().setResult(7);
                }
            }
        } else {
            if (owner.isAdded()) {
                Toast.makeText(owner.getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Context getContext() {
        return owner.getActivity();
    }
}
