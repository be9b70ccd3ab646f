/*
 * Dialog button listener that does nothing; the submit task given to the constructor is not kept.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener{
    public NoOpClickListener(PostponeFragment.PostponeSubmitTask postponeSubmitTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
