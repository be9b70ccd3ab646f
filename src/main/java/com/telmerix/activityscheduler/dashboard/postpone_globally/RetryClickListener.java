/*
 * On tap, repeats a failed fetch as a new silent FetchEventsTask on the same fragment with the
 * stored school, genie, user and date values, since an AsyncTask runs only once.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final PostponeFragment.FetchEventsTask fetchTask;

    public RetryClickListener(PostponeFragment.FetchEventsTask fetchEventsTask) {
        this.fetchTask = fetchEventsTask;
    }

    @Override
    public void onClick(View view) {
        fetchTask.fragment.new FetchEventsTask(fetchTask.schoolId, fetchTask.confGenie,fetchTask.userId, fetchTask.date, true).execute();
    }
}
