/*
 * Builds and shows three kinds of AlertDialog from a Context: a free-text reason prompt, a number
 * picker for a score, and a confirmation message. Each method sets up an AlertDialog.Builder and
 * shows the dialog. Only after that does it fetch the buttons, which are not available before
 * show(), and replace their click handlers with listeners that receive the ButtonConfig, the
 * dialog and the entered value. ButtonConfig pairs a label with a callback taking a string and the
 * dialog, and ItemViewHolder renders one text row for ReasonAdapter.
 */
package app.rating

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attendance.background.DialogDismissListener
import app.attendance2.DismissDialogListener
import app.attendance2.DismissListener
import app.clicks.ClickDispatcher
import app.screening.FocusChangeHandler
import app.ui.listeners.DispatchingClickListener
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.officials_rating.SendOption
import app.form.DismissDialogClickListener
import kotlin.jvm.internal.Ref

class DialogFactory(val context: Context) {
    /**
     * Label and callback for one dialog button, both mutable vars; subclasses decide dismissal by
     * overriding isDismissible.
     */
    open class ButtonConfig(buttonName: String, callback: (String, AlertDialog) -> Unit){
        var text = buttonName
        var callback = callback

        open fun isDismissible(): Boolean {
            // True for every config except SendOption instances; CancelPromptButton and
            // ConfirmPromptButton override this to return false.
            return this !is SendOption
        }
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Writes row into R.id.text1 and makes the whole item view clickable, handing the same row
         * string back through onClick.
         */
        fun bindView(row: String, onClick: (String) -> Unit) {
            view.findViewById<TextView>(R.id.text1).text = row
            view.setOnClickListener {
                onClick(row)
            }
        }
        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }

    /**
     * The positive button starts disabled unless initialReason fills the field, and is handed to
     * ReasonTextWatcher. negativeLabel, if given, wins over negative.text for the negative button's
     * label.
     */
    fun showInputDialog(
        title: String,
        positive: ButtonConfig,
        negativeLabel: String? = null,
        reasonText: String? = null,
        initialReason: String? = null,
        hideWarning: Boolean = false,
        negative: ButtonConfig? = null
    ){
        val dialogBuilder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.input_reason, null, false)
        val reasonInput = dialogView.findViewById<EditText>(R.id.reason)
        val reasonTextView = dialogView.findViewById<TextView>(R.id.text_reason)
        val warningLayout = dialogView.findViewById<LinearLayout>(R.id.warning_layout)
        dialogBuilder.setView(dialogView)

        dialogBuilder.setTitle(title)
        // Back press and outside taps do not close this dialog, so the user closes it through its
        // buttons.
        dialogBuilder.setCancelable(false)

        dialogBuilder.setPositiveButton(positive.text, DismissDialogClickListener.NO_ACTION)
        // The elvis branch runs only when negativeLabel is null, because setNegativeButton returns
        // the non-null builder; with no negative either, the label falls back to "Cancel".
        negativeLabel?.let {
            dialogBuilder.setNegativeButton(it, DialogDismissListener.blacklistListener)
        } ?: dialogBuilder.setNegativeButton(
            negative?.text ?: "Cancel",
            DismissListener.DISMISS_5)

        reasonText?.let{
            reasonTextView.text = it
        }

        initialReason?.let{
            reasonInput.append(it)
        }

        reasonInput.onFocusChangeListener = FocusChangeHandler(this)
        // When hideWarning is true, the warning block is removed from the layout (GONE) rather
        // than left as empty space.
        warningLayout.visibility = if (hideWarning) View.GONE else View.VISIBLE

        val alertDialog = dialogBuilder.create()
        alertDialog.show()

        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Starts disabled unless initialReason filled the field. Only ReasonTextWatcher holds the
        // button after this point.
        positiveButton.isEnabled = !reasonInput.text.isNullOrBlank()

        reasonInput.addTextChangedListener(ReasonTextWatcher(positiveButton))

        // Setting the button's own listener replaces the handler the builder installed, so
        // NO_ACTION is not reached and the builder's auto-dismiss no longer applies; closing is
        // left to the code behind ClickDispatcher.
        positiveButton.setOnClickListener(ClickDispatcher(positive, alertDialog, reasonInput))
        // callback is non-null, so this runs exactly when negative is passed; it then replaces the
        // builder's negative handler, including blacklistListener when negativeLabel was also
        // given.
        negative?.callback?.let {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(DispatchingClickListener(it, alertDialog))
        }
    }

    fun showScorePicker(
        positive: ButtonConfig,
        range: Pair<Int, Int>?
    ) {
        val dialogBuilder = AlertDialog.Builder(context)
        // shared holder so the click listener reads the value picked last
        val selectedScore = Ref.ObjectRef<String>()
        selectedScore.element = ""

        // This builder listener is overridden on the shown button at the end of the method, so a
        // tap does not reach rosterListener.
        dialogBuilder.setPositiveButton(positive.text, DialogDismissListener.rosterListener)

        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.score_picker_layout, null, false)
        val titleText = dialogView.findViewById<TextView>(R.id.picker_title_text)
        val numberPicker = dialogView.findViewById<NumberPicker>(R.id.number_picker)
        dialogBuilder.setView(dialogView)

        // set range
        if (range != null) {
            // Ascending pair: (1, 5) gives min 1, max 5, labels "1" to "5" and title
            // "1(lowest)-5(highest)"; an equal pair such as (3, 3) yields the single value "3".
            if (range.second >= range.first) {
                numberPicker.minValue = range.first
                numberPicker.maxValue = range.second
                val displayRange = (range.second - range.first) + 1
                val newDisplayValues = Array(displayRange) {""}
                for (i in 0 until displayRange) {
                    newDisplayValues[i] = (range.first + i).toString()
                }
                numberPicker.displayedValues = newDisplayValues
                titleText.text =
                    String.format("%d(lowest)-%d(highest)", numberPicker.minValue, numberPicker.maxValue)
            }else{
                // A descending pair is swapped so the picker still runs low to high: (10, 1) gives
                // min 1, max 10 and title "1(highest)-10(lowest)".
                numberPicker.minValue = range.second
                numberPicker.maxValue = range.first
                val displayRange = (range.first - range.second) + 1
                val newDisplayValues = Array(displayRange) {""}
                for (i in 0 until displayRange) {
                    newDisplayValues[i] = (range.second + i).toString()
                }
                numberPicker.displayedValues = newDisplayValues
                titleText.text =
                    String.format("%d(highest)-%d(lowest)", numberPicker.minValue, numberPicker.maxValue)
            }
        } else {
            // With no range the picker is fixed at 1 to 10, and the title text stays as the layout
            // defines it.
            numberPicker.minValue = 1
            numberPicker.maxValue = 10
            numberPicker.displayedValues = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        }

        // The value-changed listener fires only when the value changes, so the result is seeded
        // with minValue for a user who accepts without moving the picker.
        selectedScore.element = numberPicker.minValue.toString()

        numberPicker.setOnValueChangedListener{
            _, _, new -> selectedScore.element = new.toString()
        }

        val dialog = dialogBuilder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            ClickDispatcher(positive, dialog, selectedScore)
        )
    }

    fun showConfirmDialog(
        message: String,
        positive: ButtonConfig,
        negative: ButtonConfig?
    ){
        val build = AlertDialog.Builder(context)
        val dialog = LayoutInflater.from(context).inflate(R.layout.rating_dialog_confirm, null)
        dialog.findViewById<TextView>(R.id.confirm_text).text = message

        build.setView(dialog)
        // Unlike the other two dialogs, this one may be closed by back press or an outside tap.
        build.setCancelable(true)
        build.setPositiveButton(positive.text, DismissDialogListener.ACTION_3)
        negative?.let {
            build.setNegativeButton(negative.text, DialogButtonListener.CANCEL)
        }

        val alertDialog = build.create()
        // Registered before show() so that DialogShowListener is in place when the dialog first
        // appears; it also receives the optional negative config.
        alertDialog.setOnShowListener(DialogShowListener(alertDialog, this, negative))
        alertDialog.show()

        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // ConfirmClickListener gets index 0 for the positive button and 1 for the negative,
        // replacing the builder's ACTION_3 and CANCEL handlers.
        positiveButton.setOnClickListener(
            ConfirmClickListener(positive, alertDialog, 0)
        )
        negative?.let {
            negativeButton.setOnClickListener(
                ConfirmClickListener(negative, alertDialog, 1)
            )
        }
    }
}
