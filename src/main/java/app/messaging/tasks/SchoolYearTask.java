/*
 * Runs in AsyncTask order: onPreExecute shows the fragment's progress dialog, and doInBackground
 * asks ApiClient for the school years. onPostExecute then dismisses the dialog, stores any flagged
 * year and starts loader 0 with SeasonLoaderCallbacks. The fragment is reached by casting host to
 * MessageCenterFragment.SchoolYearHost.
 */
package app.messaging.tasks;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;

import app.client.ApiClient;
import app.client.UserListResult;

import app.model.ListItem;
import app.messagecenter.model.StringTriple;

/**
 * Fetches school years, saves the current one in the fragment's session store, then starts the
 * season loader.
 */
public class SchoolYearTask extends AsyncTask<Void, Void, UserListResult> {

    /**
     * Has no methods; both UI callbacks cast it to MessageCenterFragment.SchoolYearHost, so any
     * other implementation fails with a ClassCastException.
     */
    public interface Host
    {

    }

    public Host host;
    public String genieConfig, schoolId, userId;

    public SchoolYearTask(Host host,String genieConfig, String schoolId, String userId)
    {
        this.host = host;
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.userId = userId;
    }

    @Override
    public UserListResult doInBackground(Void... params)
    {
        return new ApiClient(null, Boolean.FALSE).getSchoolYears(genieConfig, schoolId, userId);
    }

    @Override
    public void onPostExecute(UserListResult data)
    {
        MessageCenterFragment.SchoolYearHost schoolYearHost = (MessageCenterFragment.SchoolYearHost) host;

        // Dismissed before success is checked, so the dialog also closes on failure.
        schoolYearHost.fragment.progressDialog.dismiss();

        if(data.success)
        {
            for(ListItem item : data.users)
            {
                // Each item must be a StringTriple: first is stored as the year id, second as its
                // name, and third is the flag.
                StringTriple year = (StringTriple) item;
                // Every item flagged "1" (any case) overwrites and saves the year, so with
                // several flagged items the last one wins.
                if(year.third.equalsIgnoreCase("1"))
                {
                    schoolYearHost.fragment.sessionStore.setMcoSyId(year.first);
                    schoolYearHost.fragment.sessionStore.setMcoSyName(year.second);
                    schoolYearHost.fragment.sessionStore.commit2();

                    // Copies the values back out of the session store into schoolYearInfo, so the
                    // array matches what was saved.
                    schoolYearHost.fragment.schoolYearInfo[0] = schoolYearHost.fragment.sessionStore.getMcoSyId();
                    schoolYearHost.fragment.schoolYearInfo[1] = schoolYearHost.fragment.sessionStore.getMcoSyName();
                }
            }
        }

        // Runs whether or not the request succeeded; on failure, schoolYearInfo keeps its earlier
        // values.
        schoolYearHost.fragment.getLoaderManager().initLoader(0, null, schoolYearHost.fragment.new SeasonLoaderCallbacks());
    }

    @Override
    public void onPreExecute()
    {
        MessageCenterFragment.SchoolYearHost schoolYearHost = (MessageCenterFragment.SchoolYearHost) host;

        schoolYearHost.fragment.progressDialog.setMessage("Getting school year");
        schoolYearHost.fragment.progressDialog.setIndeterminate(true);
        schoolYearHost.fragment.progressDialog.show();
    }
}
