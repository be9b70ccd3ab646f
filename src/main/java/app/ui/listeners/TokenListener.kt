package app.ui.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment

/**
 * Receives the Firebase ID token after the message-center sign-in and hands it, with the user's
 * name parts, to the fragment, which exchanges it for the API JWT.
 */
class TokenListener(
    private val fragment: MessageCenterMainFragment,
    private val names: List<String>?
) : OnCompleteListener<GetTokenResult> {
    override fun onComplete(task: Task<GetTokenResult>) {
        fragment.onIdToken(names, task)
    }
}
