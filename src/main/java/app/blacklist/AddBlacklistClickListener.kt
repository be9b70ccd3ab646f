package app.blacklist

import android.content.DialogInterface
import android.widget.EditText
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.AddResultToast
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ManageBlacklistFragment

/**
 * "Add" of the new-blacklist dialog: blocks the typed e-mail address at the set-up school; the
 * outcome shows as a toast.
 */
class AddBlacklistClickListener(
    private val fragment: ManageBlacklistFragment,
    private val emailText: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.repository.addBlacklist(
            emailText.text.toString().trim(), "", null, null, AddResultToast(fragment)
        )
    }
}
