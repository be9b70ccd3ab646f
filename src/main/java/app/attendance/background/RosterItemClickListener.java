/*
 * Handles the choice of one roster from a list of rosters. It appends the roster's people to the
 * fragment's roster and shows a no-student message if the result is empty. Otherwise it records
 * the roster key and starts a final clearance lookup for every person not yet in the clearances
 * map. It then schedules the roster load through ExecuteTask. In every case it ends by re-enabling
 * the options menu.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.attendance3.LoadRosterTask;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.roster4.FinalClearanceTask;
import app.model.ActivityRoster;

public final class RosterItemClickListener implements AdapterView.OnItemClickListener
{
    public final RosterLoadCallback owner;
    public final UserListResult roster;
    public final LoadRosterTask task;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j)
    {
        final RosterLoadCallback rosterLoadCallback = this.owner;
        UserListResult result = this.roster;
        LoadRosterTask loadRosterTask = this.task;
        // Position i indexes result.users, each of which is an ActivityRoster.
        ActivityRoster activityRoster = (ActivityRoster) result.users.get(i);
        for (Object person : activityRoster.people)
        {
            // People are appended to whatever fragment.roster already holds.
            rosterLoadCallback.params.owner.fragment.roster.add((MobRosterPeopleObj) person);
        }
        if (rosterLoadCallback.params.owner.fragment.roster.isEmpty())
        {
            rosterLoadCallback.params.owner.fragment.shimmerLayout.stopShimmer();
            rosterLoadCallback.params.owner.fragment.shimmerLayout.setVisibility(View.GONE);
            rosterLoadCallback.params.owner.fragment.swipeRefresh.setRefreshing(false);
            rosterLoadCallback.params.owner.fragment.swipeRefresh.setVisibility(View.GONE);
            AttendanceFragment2 fragment = rosterLoadCallback.params.owner.fragment;
            fragment.loadingLayout.showMessageWithColor(fragment.getString(R.string.no_student), android.R.color.darker_gray, null);
        }
        else
        {
            // A roster whose key differs from the owner's agl shows a 20000 ms notice naming where
            // the roster comes from and stores that key; a matching key stores an empty string.
            if (!activityRoster.key.equals(rosterLoadCallback.params.owner.agl))
            {
                AttendanceFragment2 fragment = rosterLoadCallback.params.owner.fragment;
                fragment.progressDialog = DialogHelper.showCustomToast(fragment.getActivity(), rosterLoadCallback.params.owner.fragment.getString(R.string.roster_is_taken_from, activityRoster.name), 20000);
                rosterLoadCallback.params.owner.fragment.selectedEventKey = activityRoster.key;
            }
            else
            {
                rosterLoadCallback.params.owner.fragment.selectedEventKey = "";
            }
            // The key is split on "_" and its first three parts are used, so it needs at least
            // three parts; for example, "a_b_c" gives ["a", "b", "c"].
            String[] keyParts = (rosterLoadCallback.params.owner.fragment.selectedEventKey.isEmpty() ? rosterLoadCallback.params.owner.agl : rosterLoadCallback.params.owner.fragment.selectedEventKey).split("_");
            for (MobRosterPeopleObj person : rosterLoadCallback.params.owner.fragment.roster)
            {
                // Cached entries, including null ones from failed lookups, skip the network call
                // and set hasClearance straight away.
                if (!rosterLoadCallback.params.owner.fragment.clearances.containsKey(person.id))
                {
                    // THREAD_POOL_EXECUTOR lets the lookups run in parallel instead of one after
                    // another on AsyncTask's default serial executor.
                    new FinalClearanceTask(rosterLoadCallback.params.owner.fragment.getActivity(), new ClearanceCallback(rosterLoadCallback, person, 1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, person.id, keyParts[0], keyParts[1], keyParts[2], "", rosterLoadCallback.params.owner.fragment.preferences.getGenieId(), rosterLoadCallback.params.owner.fragment.preferences.getSchoolId());
                }
                else
                {
                    MobFinalClearanceObj finalClearance = rosterLoadCallback.params.owner.fragment.clearances.get(person.id);
                    person.hasClearance = finalClearance != null && finalClearance.parseId() > 0;
                }
            }
            AttendanceFragment2 fragment = rosterLoadCallback.params.owner.fragment;
            // The roster load is handed over as an ExecuteTask action to run later instead of
            // starting now.
            AttendanceFragment2.scheduleDelayed(fragment, new ExecuteTask(loadRosterTask, 2));
            rosterLoadCallback.params.owner.fragment.resetButton.setVisibility(View.VISIBLE);
        }
        AttendanceFragment2 fragment = rosterLoadCallback.params.owner.fragment;
        // These flags are reset on both paths, empty or not.
        fragment.needsRefresh = false;
        fragment.optionsEnabled = true;
        // Menu invalidation is skipped when the activity is gone or finishing.
        if (fragment.getActivity() != null && !rosterLoadCallback.params.owner.fragment.getActivity().isFinishing())
        {
            rosterLoadCallback.params.owner.fragment.getActivity().invalidateOptionsMenu();
        }
    }

    public RosterItemClickListener(RosterLoadCallback rosterLoadCallback, UserListResult result, LoadRosterTask loadRosterTask)
    {
        this.owner = rosterLoadCallback;
        this.roster = result;
        this.task = loadRosterTask;
    }
}
