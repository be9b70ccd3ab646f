package app.ui.listeners

import android.content.DialogInterface
import app.screening.ScreeningDialogListener
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment

/**
 * Closes the reminder question that follows a saved screening: it is not asked again, and the form
 * is left as after any other saved screening.
 */
class DialogDismissListener(private val fragment: ScreeningFormFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.actViewModel.repository.prefDHS.prefs.encryptedEditor().putBoolean("ask_reminder", true).apply()
        ScreeningDialogListener(fragment, 4).onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }
}
