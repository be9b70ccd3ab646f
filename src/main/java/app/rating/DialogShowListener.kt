/*
 * Sets up an alert dialog when it appears, with one of three behaviours picked by the constructor
 * that built the listener. The untyped fields hold that constructor's arguments, and onShow casts
 * them back to the same types, so kind and field contents must always match. The first behaviour
 * colours the dialog's buttons. The other two disable the positive button, focus a text field and
 * hand it to ContinuationHelper.watchInput together with the owning fragment.
 */
package app.rating

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.broadcast.ContinuationHelper
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment

class DialogShowListener : DialogInterface.OnShowListener {
    // Selects the behaviour of the constructor that built this listener.
    private val kind: Int

    /**
     * Typed Any? because the three constructors store different types here.
     */
    private val dialog: Any?
    private val input: Any?
    private val owner: Any?

    constructor(dialog: AlertDialog, input: DialogFactory, owner: DialogFactory.ButtonConfig?) {
        kind = 0
        this.dialog = dialog
        this.input = input
        this.owner = owner
    }

    constructor(dialog: androidx.appcompat.app.AlertDialog, input: EditText, owner: PresetDialogFragment) {
        kind = 1
        this.dialog = dialog
        this.input = input
        this.owner = owner
    }

    constructor(dialog: androidx.appcompat.app.AlertDialog, input: EditText, owner: SelectActivitiesFragment) {
        kind = 2
        this.dialog = dialog
        this.input = input
        this.owner = owner
    }

    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                val dlg = dialog as AlertDialog
                val fctr = input as DialogFactory
                val cfg = owner as DialogFactory.ButtonConfig?

                dlg.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(
                                fctr.context, R.color.schedule_status_green))
                // The negative button is coloured only when a button config was given; with null
                // it keeps its default colour.
                if (cfg != null) {
                    dlg.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(
                                    fctr.context, com.caldroid.R.color.caldroid_light_red))
                }
            }

            1 -> {
                val dlg = dialog as androidx.appcompat.app.AlertDialog
                val editText = input as EditText
                var owner = owner as PresetDialogFragment

                // The positive button starts disabled each time the dialog is shown.
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

                editText.requestFocus()
                val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT only asks for the keyboard, so the system may not show it.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

                ContinuationHelper.watchInput(owner, editText)
            }

            else -> {
                // Reached for kind 2, and for any value other than 0 or 1; unlike kind 1 it does
                // not ask for the soft keyboard.
                val dlg = dialog as androidx.appcompat.app.AlertDialog
                val editText = input as EditText
                var owner = owner as SelectActivitiesFragment

                dlg.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

                editText.requestFocus()
                ContinuationHelper.watchInput(owner, editText)
            }
        }
    }
}
