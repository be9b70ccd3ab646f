package app.messaging.tasks;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;

import app.client.ApiClient;
import app.client.UserListResult;

import app.model.ListItem;
import app.messagecenter.model.MessageItem;

/**
 * Fetches school years, saves the current year's dates in the fragment's session store, then
 * starts the message loader.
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
                MessageItem i = (MessageItem) item;
                // Every item flagged "1" (any case) overwrites and saves the dates, so with
                // several flagged items the last one wins.
                if(i.currentFlag.equalsIgnoreCase("1"))
                {
                    s.fragment.sessionStore.setStartDate(i.startDate);
                    s.fragment.sessionStore.setEndDate(i.endDate);
                    s.fragment.sessionStore.save();

                    s.fragment.schoolYearInfo[0] = s.fragment.sessionStore.getStartDate();
                    s.fragment.schoolYearInfo[1] = s.fragment.sessionStore.getEndDate();
                }
            }
        }

        // Runs whether or not the request succeeded. After a failure the earlier stored dates stay
        // in place.
        s.fragment.getLoaderManager().initLoader(0, null, s.fragment.new MessageLoaderCallbacks());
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
