/*
 * Shows a non-cancelable dialog with seven day toggles and a time picker for choosing a reminder
 * time. The initial hour, minute and day list come from the fragment arguments and default to 7:00
 * with days "1" to "5". These values are handed to ScheduleDialogShowListener, which runs when the
 * dialog appears. The Done button goes to ScheduleSaveListener, which receives all toggles, the
 * picker and this fragment, and Cancel goes to DialogClickListener. onDismiss and onTimeSet are
 * public callback fields that start as null.
 */
package app.data

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import app.attendance.background.DialogClickListener
import com.telmerix.activityscheduler.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ReminderTimeDialog : DialogFragment() {

    @JvmField
    var onDismiss: (() -> Unit)? = null
    fun getOnDismiss() = onDismiss
    @JvmField
    var onTimeSet: ((Int, Int, List<String>) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt falls back to 7 when the key is missing, and the elvis operator covers a null
        // arguments Bundle.
        val hh: Int = arguments?.getInt("hour", 7) ?: 7
        val mm: Int = arguments?.getInt("minute", 0) ?: 0
        val days = arguments?.getStringArrayList("days") ?: arrayListOf(
            "1",
            "2",
            "3",
            "4",
            "5"
        )


        val builder = MaterialAlertDialogBuilder(requireContext())
        val inflater = LayoutInflater.from(requireContext())

        // The view is inflated with a null parent because the dialog provides the container
        // through setView.
        val view = inflater.inflate(R.layout.daytime_picker_layout, null)
        val monT: ToggleButton = view.findViewById(R.id.toggle_mon)
        val tueT: ToggleButton = view.findViewById(R.id.toggle_tue)
        val wedT: ToggleButton = view.findViewById(R.id.toggle_wed)
        val thuT: ToggleButton = view.findViewById(R.id.toggle_thu)
        val friT: ToggleButton = view.findViewById(R.id.toggle_fri)
        val satT: ToggleButton = view.findViewById(R.id.toggle_sat)
        val sunT: ToggleButton = view.findViewById(R.id.toggle_sun)

        val picker: TimePicker = view.findViewById(R.id.time_picker)

        // Dialog parameters are set on the builder: title, custom view, buttons, not cancelable
        val params = builder
        params.setTitle("Set reminder time")
        params.setView(view)
        val saveListener = ScheduleSaveListener(
            monT,
            tueT,
            wedT,
            thuT,
            friT,
            satT,
            sunT,
            picker,
            this
        )
        params.setPositiveButton(R.string.done, saveListener)
        val cancelListener = DialogClickListener(this)
        params.setNegativeButton(R.string.cancel, cancelListener)
        // Back presses and outside touches do not dismiss the dialog, so the two buttons are the
        // way to close it.
        params.setCancelable(false)

        val dialog = builder.create()

        // The initial time and days are handed to the show listener rather than set here, so they
        // reach the views once the dialog is shown.
        dialog.setOnShowListener(
            ScheduleDialogShowListener(
                picker,
                hh,
                mm,
                monT,
                days,
                tueT,
                wedT,
                thuT,
                friT,
                satT,
                sunT
            )
        )

        return dialog
    }

    companion object {
        const val NO_VALUE = 0
    }


}
