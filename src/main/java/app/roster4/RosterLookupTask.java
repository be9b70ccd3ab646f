/*
 * Fetches a roster list on a background thread, with mode choosing the request: 0 calls
 * getCoopRosterList, and any other value calls getPublicCoopRosterList. Both use the same four
 * strings. Each branch checks its captured values for null, builds an ApiClient from the session's
 * context, and gives the callback either the response or a bare failure result. The callback runs
 * on whichever thread runs this Runnable.
 */
package app.roster4;

import api.activity.ActivityUploader;

import app.client.ApiClient;
import app.client.UserResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class RosterLookupTask implements Runnable {
    /**
     * 0 selects getCoopRosterList. Every other value, negatives included, selects
     * getPublicCoopRosterList.
     */
    public final int mode;
    public final ActivityUploader session;
    public final String genieId;
    public final String schoolId;
    public final String agl;
    public final String rosterSchoolId;
    public final Function1 callback;

    /**
     * mode comes last among the parameters, so callers must pass it after the callback.
     */
    public RosterLookupTask(ActivityUploader session, String genieId, String schoolId, String agl, String rosterSchoolId, Function1 callback, int mode) {
        this.mode = mode;
        this.session = session;
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.agl = agl;
        this.rosterSchoolId = rosterSchoolId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ActivityUploader session = this.session;
                String genieId = this.genieId;
                String schoolId = this.schoolId;
                String agl = this.agl;
                String rosterSchoolId = this.rosterSchoolId;
                Function1 callback = this.callback;
                // These checks sit outside the try. A null value throws NullPointerException out
                // of run, and the callback is never called.
                Intrinsics.checkNotNullParameter(session, "this$0");
                Intrinsics.checkNotNullParameter(genieId, "$genieId");
                Intrinsics.checkNotNullParameter(schoolId, "$schoolId");
                Intrinsics.checkNotNullParameter(agl, "$agl");
                Intrinsics.checkNotNullParameter(rosterSchoolId, "$rosterSchoolId");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                UserResult userResult;
                try {
                    userResult = new ApiClient(session.getContext(), false).getCoopRosterList(genieId, schoolId, agl, rosterSchoolId);
                    // A null response throws inside the try and is handled as a failure below.
                    Intrinsics.checkNotNullExpressionValue(userResult, "response");
                } catch (Exception e) {
                    // failure carries only success false. callback.h gets one call, even if it
                    // throws.
                    UserResult failure = new UserResult();
                    failure.success = false;
                    callback.invoke(failure);
                    return;
                }
                // The callback runs outside the try. If it throws, the exception leaves run and
                // there is no second call with a failure result.
                callback.invoke(userResult);
                return;
            }
            default: {
                // Same flow as case 0. Only the ApiClient method differs.
                ActivityUploader session = this.session;
                String genieId = this.genieId;
                String schoolId = this.schoolId;
                String agl = this.agl;
                String rosterSchoolId = this.rosterSchoolId;
                Function1 callback = this.callback;
                Intrinsics.checkNotNullParameter(session, "this$0");
                Intrinsics.checkNotNullParameter(genieId, "$genieId");
                Intrinsics.checkNotNullParameter(schoolId, "$schoolId");
                Intrinsics.checkNotNullParameter(agl, "$agl");
                Intrinsics.checkNotNullParameter(rosterSchoolId, "$rosterSchoolId");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                UserResult userResult;
                try {
                    userResult = new ApiClient(session.getContext(), false).getPublicCoopRosterList(genieId, schoolId, agl, rosterSchoolId);
                    Intrinsics.checkNotNullExpressionValue(userResult, "response");
                } catch (Exception e) {
                    UserResult failure = new UserResult();
                    failure.success = false;
                    // The failure holds only success false, with no message to show.
                    callback.invoke(failure);
                    return;
                }
                callback.invoke(userResult);
                return;
            }
        }
    }
}
