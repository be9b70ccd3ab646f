/*
 * Runnable that fetches one page of a vertical calendar list through ApiClient and hands the
 * result to a callback on whichever thread runs it. The constructor captures every request
 * parameter. run copies them to locals, turns limit and offset into strings, blanks the roster
 * school when it matches the school, and makes a single getCalendarListVertical call. Any
 * exception inside the try becomes a UserListResult whose success is false, and that result is
 * passed to the same callback.
 */
package app.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.client.ApiClient;
import app.client.BaseResult;
import app.client.UserListResult;

import api.activity.ActivityUploader;

public final class GenieRequestTask implements Runnable {
    public final ActivityUploader host;
    public final String genieId;
    public final String schoolId;
    public final String agl;
    public final String startDate;
    public final int limit;
    public final int offset;
    public final String userId;
    public final String rosterSchoolId;
    public final String orientationMode;
    public final Function1<BaseResult, Unit> callback;

    public GenieRequestTask(ActivityUploader host, String genieId, String schoolId, String agl, String startDate, int limit, int offset, String userId, String rosterSchoolId, String orientationMode, Function1<BaseResult, Unit> callback) {
        this.host = host;
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.agl = agl;
        this.startDate = startDate;
        this.limit = limit;
        this.offset = offset;
        this.userId = userId;
        this.rosterSchoolId = rosterSchoolId;
        this.orientationMode = orientationMode;
        this.callback = callback;
    }

    @Override
    public final void run() {

        ActivityUploader activityUploader = this.host;
        String genieId = this.genieId;

        String schoolId = this.schoolId;

        String agl = this.agl;
        String startDate = this.startDate;
        int limit = this.limit;
        int offset = this.offset;
        String userId = this.userId;
        String rosterSchoolId = this.rosterSchoolId;
        String orientationMode = this.orientationMode;
        Function1<BaseResult, Unit> callback = this.callback;
        try {
            // The client is built from the host's context on each run.
            ApiClient result = new ApiClient(activityUploader.getContext(), true);
            // For example, limit 20 and offset 40 are sent as "20" and "40".
            String limitValue = String.valueOf(limit);
            String offsetValue = String.valueOf(offset);
            // The roster school is only sent when it differs from the school.
            if (Intrinsics.areEqual(rosterSchoolId, schoolId)) {
                rosterSchoolId = "";
            }

            UserListResult userListResult = result.getCalendarListVertical(genieId, schoolId, agl, startDate, limitValue, offsetValue, userId, rosterSchoolId, orientationMode);
            // The callback runs inside the try, so an exception it throws is caught too and causes
            // a second invocation with the failed result.
            callback.invoke(userListResult);
            return;
        } catch (Exception e) {
            // The failed result is a fresh object with only success set, and its other fields keep
            // their defaults.
            BaseResult failedResult = new UserListResult();
            failedResult.success = Boolean.FALSE;
            callback.invoke(failedResult);
            return;
        }
    }
}
