package app.score;

import android.content.Context;
import android.os.AsyncTask;

import app.client.ApiClient;
import app.client.UserResult;

/**
 * Loads the official-rating status of one game (mobRVGetListOfficialRatingStatusByEventId) for the
 * score editor's rate-officials button, and hands the result to the callback. The score screen
 * also keeps lists of these tasks to cancel the ones still running when it is destroyed.
 */
public class ScoreLoadTask extends AsyncTask<Void, Void, UserResult> {

    /** Receives the load (IconLabelHolder: the edit dialog's icon and label). */
    public interface Callback {
        /** Null once the screen is gone; the request is then skipped. */
        Context getContext();

        /** Null when the request was skipped. */
        void onStatusLoaded(UserResult result);
    }

    public final String genieId;
    public final String schoolId;
    public final String eventId;
    /** "0" asks for the admin's status. */
    public final String coachId;
    public final Callback callback;
    /** True skips the cached reply and asks the server. */
    public boolean forceRefresh;

    public ScoreLoadTask(String genieId, String schoolId, String eventId, String coachId, Callback callback) {
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.eventId = eventId;
        this.coachId = coachId;
        this.callback = callback;
    }

    @Override
    protected UserResult doInBackground(Void... params) {
        Context context = callback.getContext();
        if (context == null) return null;
        return new ApiClient(context, forceRefresh).getOfficialRatingStatus(genieId, schoolId, eventId, coachId);
    }

    @Override
    protected void onPostExecute(UserResult result) {
        callback.onStatusLoaded(result);
    }
}
