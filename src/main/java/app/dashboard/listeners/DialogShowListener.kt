/*
 * Runs setup that needs a dialog already on screen, for a plain AlertDialog and nine bottom-sheet
 * fragment types. Each public constructor pairs the owner with a fixed integer kind. onShow
 * switches on that kind and casts the owner back to its concrete type. For sheets it looks up the
 * Material container view to reach its BottomSheetBehavior, then mostly adds a fragment-specific
 * BottomSheetCallback. onShow casts the incoming DialogInterface without checking, so the listener
 * must be set on the dialog that matches its owner.
 */
package app.dashboard.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileDialogFragment
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageOptionsDialogFragment
import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment
import com.telmerix.activityscheduler.newpv.rosters.RosterStaffFragment
import app.calendarpicker.BottomSheetCloseCallback
import app.calendarpicker.ChooseDateBottomSheet
import app.navargs.DatePickerBottomSheetCallback
import app.calendar.CalendarDatePickerSheetCallback
import app.calendar.PresetBottomSheetCallback
import app.message.navigation.MessageOptionsSheetCallback
import app.myteams.ui.SelectTeamSheetCallback
import app.rosters.ui.RosterStaffSheetCallback
import app.screening.BottomSheetDismissCallback
import zentetec.datepicker.DatePickerSheetCallback
import zentetec.datepicker.ZenteTecDatePickerSheet

/**
 * The primary constructor is private, so kind and owner can only be paired through the
 * constructors below, and kind alone decides which cast onShow applies to owner.
 */
class DialogShowListener private constructor(
    val kind: Int,
    val owner: Any,
) : DialogInterface.OnShowListener {

    /**
     * Kind 0 keeps the AlertDialog itself as owner, and its branch ignores the DialogInterface
     * passed to onShow.
     */
    constructor(dialog: AlertDialog) : this(0, dialog)

    constructor(sheet: ManageProfileDialogFragment) : this(1, sheet)

    constructor(sheet: DatePickerDialogFragment) : this(2, sheet)

    constructor(sheet: MessageOptionsDialogFragment) : this(3, sheet)

    constructor(sheet: ChooseDateBottomSheet) : this(4, sheet)

    /**
     * Two different DatePickerDialogFragment classes are accepted here, and overload resolution on
     * the argument's static type picks kind 2 or kind 5.
     */
    constructor(sheet: com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment) : this(5, sheet)

    constructor(sheet: PresetDialogFragment) : this(6, sheet)

    constructor(sheet: MyTeamsSelectTeamDialogFragment) : this(7, sheet)

    constructor(sheet: RosterStaffFragment) : this(8, sheet)

    constructor(sheet: ZenteTecDatePickerSheet) : this(9, sheet)

    /**
     * By this point the dialog is shown, so the AlertDialog's buttons and the sheet's container
     * view exist and can be looked up.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> {
                // Nothing in this listener turns the button back on, and this branch runs on every
                // show, so the button is disabled again each time the dialog appears.
                val alertDialog = owner as AlertDialog
                // start with the positive button disabled
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
            }
            1 -> {
                val sheet = owner as ManageProfileDialogFragment
                // A ClassCastException is thrown here if the listener was set on a dialog that is
                // not a BottomSheetDialog, and the same holds for every sheet branch.
                val bottomSheet = dialogInterface as BottomSheetDialog
                // design_bottom_sheet is the Material library's FrameLayout holding the sheet
                // content, and BottomSheetBehavior.from needs that view, not the dialog.
                val layout = bottomSheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // If the container is not found, the branch does nothing: no behavior is stored
                // and no callback is added.
                layout?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    sheet.bottomSheetBehavior = behavior
                    val dismissCallback = BottomSheetDismissCallback(sheet)
                    // register callback for bottomsheet event
                    behavior.addBottomSheetCallback(dismissCallback)
                }

            }
            // Kinds 2, 3, 5, 6 and 8 share one pattern: find the container, skip silently if it is
            // absent, and add one callback built from the owner.
            2 -> {
                val sheet = owner as DatePickerDialogFragment
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    //  register callback for bottomsheet event
                    behavior.addBottomSheetCallback(DatePickerBottomSheetCallback(sheet))
                }

            }
            3 -> {
                val sheet = owner as MessageOptionsDialogFragment
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    // register callback for bottomsheet event
                    behavior.addBottomSheetCallback(MessageOptionsSheetCallback(sheet))
                }
            }
            4 -> {
                val sheet = owner as ChooseDateBottomSheet
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // Unlike most sheet branches, a missing container is not skipped: the !! throws a
                // NullPointerException while the dialog is being shown.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.addBottomSheetCallback(BottomSheetCloseCallback(sheet))
            }
            5 -> {
                val sheet = owner as com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    // register callback for bottomsheet event
                    behavior.addBottomSheetCallback(CalendarDatePickerSheetCallback(sheet))
                }
            }
            6 -> {
                val sheet = owner as PresetDialogFragment
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    // register callback for bottomsheet event via behavior
                    behavior.addBottomSheetCallback(PresetBottomSheetCallback(sheet))
                }
            }
            // The behavior call and the callback are mutually exclusive, chosen by whether
            // the sheet lists any teams.
            7 -> {
                val sheet = owner as MyTeamsSelectTeamDialogFragment
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    // If the fragment has no view yet, or no RecyclerView or adapter is found, the
                    // count falls back to 0 and the callback path is taken.
                    val behavior = BottomSheetBehavior.from(it)
                    // only register callback if no items exists
                    if ((sheet.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0)
                        // A non-hideable sheet cannot be dragged into the hidden state, so with at
                        // least one team listed the user cannot swipe it away.
                        behavior.isHideable = false
                    else {
                        // register callback for bottomsheet event
                        behavior.addBottomSheetCallback(SelectTeamSheetCallback(sheet))
                    }
                }
            }
            8 -> {
                val sheet = owner as RosterStaffFragment
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                // Get the top view of the BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    // register callback for bottomsheet event
                    behavior.addBottomSheetCallback(RosterStaffSheetCallback(sheet))
                }
            }
            else -> {
                // Only kind 9 reaches this branch, since no constructor sets any other value.
                val sheet = owner as ZenteTecDatePickerSheet
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                // Get the top view of the BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // As in kind 4, a missing container throws here instead of being skipped.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                // register callback for bottomsheet event
                behavior.addBottomSheetCallback(DatePickerSheetCallback(sheet))
            }
        }
    }
}
