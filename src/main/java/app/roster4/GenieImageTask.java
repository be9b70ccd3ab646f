/*
 * Uploads an image for one roster entry as a Runnable meant for a background thread. The
 * constructor captures the session, eight identifying strings, the image and a callback. run
 * passes them to ApiClient.saveRosterPersonelPic, using a client built from the session's context.
 * The response, or a bare failure result if the call throws, goes to the callback on whichever
 * thread runs the task.
 */
package app.roster4;

import api.activity.ActivityUploader;

import app.client.ApiClient;
import app.client.UserResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class GenieImageTask implements Runnable {
    public final ActivityUploader session;
    public final String genieId;
    public final String schoolId;
    public final String studentId;
    public final String activityId;
    public final String gender;
    public final String level;
    public final String schoolYear;
    public final String userId;
    public final String image;
    /**
     * Receives the UserResult. It is called only if every captured value passed the null checks in
     * run.
     */
    public final Function1 callback;

    public GenieImageTask(ActivityUploader session, String genieId, String schoolId, String studentId, String activityId, String gender, String level, String schoolYear, String userId, String image, Function1 callback) {
        this.session = session;
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.studentId = studentId;
        this.activityId = activityId;
        this.gender = gender;
        this.level = level;
        this.schoolYear = schoolYear;
        this.userId = userId;
        this.image = image;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ActivityUploader session = this.session;
        String genieId = this.genieId;
        String schoolId = this.schoolId;
        String studentId = this.studentId;
        String activityId = this.activityId;
        String gender = this.gender;
        String level = this.level;
        String schoolYear = this.schoolYear;
        String userId = this.userId;
        String image = this.image;
        Function1 callback = this.callback;
        // These checks sit outside the try. A null value throws NullPointerException out of run,
        // and the callback is never called.
        Intrinsics.checkNotNullParameter(session, "this$0");
        Intrinsics.checkNotNullParameter(genieId, "$genieId");
        Intrinsics.checkNotNullParameter(schoolId, "$schoolId");
        Intrinsics.checkNotNullParameter(studentId, "$studentId");
        Intrinsics.checkNotNullParameter(activityId, "$activityId");
        Intrinsics.checkNotNullParameter(gender, "$gender");
        Intrinsics.checkNotNullParameter(level, "$level");
        Intrinsics.checkNotNullParameter(schoolYear, "$schoolYear");
        Intrinsics.checkNotNullParameter(userId, "$userId");
        Intrinsics.checkNotNullParameter(image, "$image");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        try {
            // The session supplies only the Context for the client. The image string is passed
            // through unchanged.
            UserResult userResult = new ApiClient(session.getContext(), false).saveRosterPersonelPic(genieId, schoolId, studentId, activityId, gender, level, schoolYear, userId, image);
            // A null response throws inside the try, so it becomes a failure result in the catch.
            Intrinsics.checkNotNullExpressionValue(userResult, "response");
            callback.invoke(userResult);
        } catch (Exception e) {
            // The success callback runs inside the try. If it throws, control lands here and the
            // callback is called a second time, now with this failure, which holds only success
            // false and no message.
            UserResult failure = new UserResult();
            failure.success = false;
            callback.invoke(failure);
        }
    }
}
