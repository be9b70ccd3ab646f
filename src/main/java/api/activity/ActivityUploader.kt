/*
 * Queues activity submissions on the supplied executor without waiting for them. submitActivity
 * builds a GenieInfoTask and submitActivityWithImage builds a GenieImageTask, and each passes the
 * uploader itself, every argument and the listener to the task. Either call returns as soon as the
 * executor accepts the task.
 */
package api.activity

import android.content.Context
import app.client.UserResult
import app.roster4.GenieImageTask
import app.roster4.GenieInfoTask
import java.util.concurrent.Executor

/**
 * context and source are public so that anything holding the uploader can read them, including the
 * tasks it creates.
 */
class ActivityUploader(
    val context: Context,
    val executor: Executor,
    // Which screen made it (0 emergency contacts, 1 roster edits, 2 rosters, 3 schedules)
    val source: Int
) {

    /**
     * Builds one GenieInfoTask for each call; the listener goes to that task unchanged.
     */
    fun submitActivity(
        genieId: String,
        schoolId: String,
        studentId: String,
        activityId: String,
        gender: String,
        level: String,
        schoolYear: String,
        userId: String,
        listener: (UserResult) -> Unit
    ) = executor.execute(GenieInfoTask(this, genieId, schoolId, studentId, activityId, gender, level, schoolYear, userId, listener))

    /**
     * Same as submitActivity, but the image string is also passed, to a GenieImageTask.
     */
    fun submitActivityWithImage(
        genieId: String,
        schoolId: String,
        studentId: String,
        activityId: String,
        gender: String,
        level: String,
        schoolYear: String,
        userId: String,
        image: String,
        listener: (UserResult) -> Unit
    ) = executor.execute(GenieImageTask(this, genieId, schoolId, studentId, activityId, gender, level, schoolYear, userId, image, listener))
}
