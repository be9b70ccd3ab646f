package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * The trainer-note dialog's Save button is enabled only while the note holds text other than
 * spaces.
 */
public class ContactNoteWatcher implements TextWatcher {
    public final EmergencyContactDetailFragment.ContactSectionAdapter adapter;
    public final AlertDialog dialog;

    public ContactNoteWatcher(EmergencyContactDetailFragment.ContactSectionAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
    }
}
