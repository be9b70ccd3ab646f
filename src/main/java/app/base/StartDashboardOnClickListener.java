/*
 * Dialog button handler that moves the app to the public dashboard for a chosen school. It clears
 * the activity's account, notice, calendar, push, schedule and auth preferences, writes the
 * school's ids, names and roster and score flags into accountPrefs, and commits them. It then
 * starts PublicDashboardActivity in a fresh task and finishes MainActivity.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.telmerix.activityscheduler.MainActivity;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;

import app.api.School2;
import app.setup.StateCatalog;

public class StartDashboardOnClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final School2 loginResponse;
    
    public StartDashboardOnClickListener(final MainActivity activity, final School2 loginResponse) {
        this.activity = activity;
        this.loginResponse = loginResponse;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The stores are cleared before the setters run. Clearing afterwards would wipe the new
        // values, and skipping it would let data from an earlier school remain.
        this.activity.accountPrefs.clear();
        this.activity.noticePrefs.clear();
        this.activity.calendarPrefs.clear();
        this.activity.pushPrefs.clear();
        this.activity.schedulePrefs.clearPublic();
        this.activity.schedulePrefs.clearPrivate();
        this.activity.authPrefs.clear();
        final StateCatalog stateCatalog = new StateCatalog();
        this.activity.accountPrefs.setGenieId(this.loginResponse.genieId);
        this.activity.accountPrefs.setSchoolId(this.loginResponse.schoolId);
        this.activity.accountPrefs.setSchoolName(this.loginResponse.schoolName);
        this.activity.accountPrefs.setConfName(this.loginResponse.confName);
        this.activity.accountPrefs.setStateId(this.loginResponse.stateId);
        this.activity.accountPrefs.setShowRoster(this.loginResponse.getShowRoster());
        this.activity.accountPrefs.setShowScore(this.loginResponse.getShowScore());
        // The state name is looked up in StateCatalog from the same stateId that was stored above,
        // so the two stay consistent.
        this.activity.accountPrefs.setStateName(stateCatalog.getStateName(this.loginResponse.stateId));
        // Until commit2 runs, the new values are only in the editor, so it must follow every
        // setter.
        this.activity.accountPrefs.commit2();
        this.activity.accountPrefs.getSchoolName();
        this.activity.accountPrefs.getConfName();
        this.activity.accountPrefs.getStateName();
        final Intent intent = new Intent(this.activity, PublicDashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK removes all existing activities in the task, so back
        // from the dashboard cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
