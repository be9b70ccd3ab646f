/*
 * Fetches eligibility information for one student and passes the response to a TypedCallback. The
 * constructor captures the owner, the six request strings and the callback. run sends the six
 * strings unchanged to ApiClient.getEligibilityInfo, using the owner's Context. The request runs
 * on whatever thread executes run, and handleEligibility is called on that same thread.
 */
package api.activity;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.client.ApiClient;
import app.client.UserResult;
import app.dashboard.listeners.EmergencyContactAdapter;
import app.dispatch.TypedCallback;

public final class EligibilityRunnable implements Runnable {
    /**
     * Supplies the Context for the ApiClient built in run.
     */
    public final ActivityUploader owner;
    public final String schoolId;
    public final String genie;
    public final String userId;
    public final String userPermission;
    public final String schoolSy;
    public final String studentId;
    public final TypedCallback eligibilityTask;

    public EligibilityRunnable(ActivityUploader activityUploader, String schoolId, String genie, String userId, String userPermission, String schoolSy, String studentId, TypedCallback typedCallback) {
        owner = activityUploader;
        this.schoolId = schoolId;
        this.genie = genie;
        this.userId = userId;
        this.userPermission = userPermission;
        this.schoolSy = schoolSy;
        this.studentId = studentId;
        eligibilityTask = typedCallback;
    }

    @Override
    public final void run() {
        ActivityUploader owner = this.owner;
        String schoolId = this.schoolId;
        String genie = this.genie;
        String userId = this.userId;
        String userPermission = this.userPermission;
        String schoolSy = this.schoolSy;
        String studentId = this.studentId;
        TypedCallback eligibilityTask = this.eligibilityTask;
        // Each captured value is checked for null before the request. These checks sit outside the
        // try, so a null escapes run instead of being caught.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(schoolId, "$mob_school_id");
        Intrinsics.checkNotNullParameter(genie, "$mob_genie");
        Intrinsics.checkNotNullParameter(userId, "$mob_user_id");
        Intrinsics.checkNotNullParameter(userPermission, "$mob_user_permission");
        Intrinsics.checkNotNullParameter(schoolSy, "$mob_school_sy");
        Intrinsics.checkNotNullParameter(studentId, "$mob_student_id");
        Intrinsics.checkNotNullParameter(eligibilityTask, "$iEligibilityTask");
        try {
            UserResult response = new ApiClient(owner.getContext(), Boolean.valueOf(false)).getEligibilityInfo(schoolId, genie, userId, userPermission, schoolSy, studentId);
            // This check sits inside the try, so a null response is caught and the callback is not
            // invoked.
            Intrinsics.checkNotNullExpressionValue(response, "response");
            eligibilityTask.handleEligibility(response);
        } catch (Exception e) {
            TextView view = (TextView) eligibilityTask.second;
            int kind = EmergencyContactAdapter.DEFAULT_KIND;
        }
    }
}
