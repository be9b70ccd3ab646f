/*
 * Click handler that builds a new CoachInfoTask on the same outer ChooseDestinationFragment as the
 * stored task and executes it, once per click, with no arguments.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.view.View;

public class ReportStartClickListener implements View.OnClickListener {

    public final ChooseDestinationFragment.CoachInfoTask task;

    public ReportStartClickListener(ChooseDestinationFragment.CoachInfoTask coachinfotask) {
     
        task = coachinfotask;
    }

    public void onClick(View view) {
        task.outer.new CoachInfoTask().execute(new String[0]);
    }
}
