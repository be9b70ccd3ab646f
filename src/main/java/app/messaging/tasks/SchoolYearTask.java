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
        // Host must be a MessageCenterFragment.SchoolYearHost. Any other implementation throws
        // ClassCastException here and in onPreExecute.
        MessageCenterFragment.SchoolYearHost s = (MessageCenterFragment.SchoolYearHost) host;

        s.fragment.progressDialog.dismiss();

        if(data.success)
        {
            for(ListItem item : data.users)
            {
                StringTriple i = (StringTriple) item;
                // Every item flagged "1" (any case) overwrites and saves the year, so with
                // several flagged items the last one wins.
                if(i.third.equalsIgnoreCase("1"))
                {
                    s.fragment.sessionStore.setMcoSyId(i.first);
                    s.fragment.sessionStore.setMcoSyName(i.second);
                    s.fragment.sessionStore.commit2();

                    s.fragment.schoolYearInfo[0] = s.fragment.sessionStore.getMcoSyId();
                    s.fragment.schoolYearInfo[1] = s.fragment.sessionStore.getMcoSyName();
                }
            }
        }

        // Runs whether or not the request succeeded. After a failure the earlier stored dates stay
        // in place.
        s.fragment.getLoaderManager().initLoader(0, null, s.fragment.new SeasonLoaderCallbacks());
    }

    @Override
    public void onPreExecute()
    {
        MessageCenterFragment.SchoolYearHost s = (MessageCenterFragment.SchoolYearHost) host;

        s.fragment.progressDialog.setMessage("Getting school year");
        s.fragment.progressDialog.setIndeterminate(true);
        s.fragment.progressDialog.show();
    }
}
