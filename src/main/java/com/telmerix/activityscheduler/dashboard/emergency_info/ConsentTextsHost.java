package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.widget.TextView;

import api.activity.ConsentDataTask;

/**
 * The medical-consent row of a contact's detail: ConsentDataTask writes the two consent values
 * into its views and caches the record in the adapter's fragment.
 */
public class ConsentTextsHost implements ConsentDataTask.ConsentHost {
    public final EmergencyContactDetailFragment.ContactSectionAdapter outer;
    public final TextView consentTreatView;
    public final TextView consentAdministerView;

    public ConsentTextsHost(EmergencyContactDetailFragment.ContactSectionAdapter outer, TextView consentTreatView, TextView consentAdministerView) {
        this.outer = outer;
        this.consentTreatView = consentTreatView;
        this.consentAdministerView = consentAdministerView;
    }
}
