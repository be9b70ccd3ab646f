/*
 * Handles clicks on the attendance screen, one listener per action code paired with its
 * AttendanceFragment. onClick switches on that code to toggle or collapse the bottom sheet,
 * trigger the save menu item, navigate to team or date selection, confirm a reset, mark every
 * attendee present or absent, or clear the list and create a new attendance. Each branch reads the
 * fragment's binding, bottomSheetBehavior, adapter or options menu when it needs them and throws
 * an uninitialized-property exception if one is still null, so clicks must only arrive after the
 * fragment has set them up.
 */
package app.attendance;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance2.DismissListener;
import app.broadcast.ContinuationHelper;
import app.databinding.AttendanceBindingBase;
import androidx.lifecycle.ViewModelKt;
import app.util.DateUtils;
import attendance.Attendee;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.BuildersKt;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import text.util.MiscUtilsKt;

public final class AttendanceClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 to 6 pick a specific case, and any other value runs the
     * default branch that clears the list and creates a new attendance.
     */
    public final int action;
    public final AttendanceFragment fragment;

    public AttendanceClickListener(AttendanceFragment fragment, int action) {
        this.action = action;
        switch (action) {
            default:
                this.fragment = fragment;
        }
    }

    @Override
    public final void onClick(View v) {
        // Position counter for the attendee loops of cases 5 and 6, passed to notifyItemChanged;
        // it starts at 0 for the first attendee.
        int i = 0;
        switch (action) {
            // Toggles the bottom sheet after hiding the keyboard.
            case 0: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                ContinuationHelper.hideKeyboard(fragment);
                BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheetBehavior;
                if (bottomSheetBehavior == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                    throw null;
                }

                // BottomSheetBehavior state 4 is collapsed and 3 is expanded: a collapsed sheet
                // expands, and any other state, including dragging or settling, collapses it.
                if (bottomSheetBehavior.getState() == 4) {
                    bottomSheetBehavior.setState(3);
                    return;
                }
                bottomSheetBehavior.setState(4);
                return;
            }
            // Save shortcut: drops focus from the note and search fields and hides the keyboard
            // before collapsing the sheet and firing the save menu item.
            case 1: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                binding.noteInput.clearFocus();
                binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.searchInput.clearFocus();
                ContinuationHelper.hideKeyboard(fragment);

                BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheetBehavior;
                if (bottomSheetBehavior == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehavior");
                    throw null;
                }
                bottomSheetBehavior.setState(4);
                // The options menu must already exist; otherwise the uninitialized-property
                // exception reports it under the name optionMenu.
                Menu menu = fragment.getOptionsMenu();
                if (menu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("optionMenu");
                    throw null;
                }

                // Runs the same action as choosing the save entry in the options menu, with flags
                // 0.
                menu.performIdentifierAction(R.id.save, 0);
                return;
            }
            // Opens team selection only while the view model's isReady value is not TRUE; a null
            // value and a false value both navigate.
            case 2: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                if (Intrinsics.areEqual(fragment.getViewModel().isReady().getValue(), Boolean.TRUE)) {
                    return;
                }
                NavController navController = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                // Passes callerFragment as "attendance" in the navigation arguments, the same key
                // and value that case 3 uses.
                bundle.putString("callerFragment", "attendance");
                navController.navigate(R.id.callSelectTeam, bundle, null, null);
                return;
            }
            // Opens date selection with the same callerFragment argument, without the readiness
            // check of case 2.
            case 3: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavController navController = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "attendance");
                navController.navigate(R.id.selectDate, bundle, null, null);
                return;
            }
            // Asks for confirmation before a reset.
            case 4: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
                builder.setTitle("Reset");
                builder.setMessage(R.string.reset_warning);

                // Continue hands off to AttendanceDialogClickListener action 0, which resets the
                // adapter's selected event through the view model and dismisses the dialog.
                AttendanceDialogClickListener continueListener = new AttendanceDialogClickListener(fragment, 0);
                builder.setPositiveButton("Continue", continueListener);
                DismissListener cancelListener = DismissListener.DISMISS_4;
                builder.setNegativeButton("Cancel", cancelListener);
                builder.create().show();
                return;
            }
            // Marks every attendee present: the cancel button is hidden, each attendee gets "T"
            // and the current time as its change date, each row is refreshed, then the save button
            // is shown and updateInBackground is called.
            case 5: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.cancelFab.hide();

                AttendanceFragment.AttendanceAdapter adapter = fragment.adapter;
                if (adapter != null) {

                    // An empty list runs no passes, but the buttons are still swapped and
                    // updateInBackground still runs.
                    for (Object item1 : adapter.getAttendees()) {
                        int index = i + 1;
                        // i goes negative only if it wraps past Integer.MAX_VALUE, and then the
                        // index-overflow helper throws instead of a bad position being passed on.
                        if (i < 0) {
                            MiscUtilsKt.throwIndexOverflow();
                            throw null;
                        }

                        Attendee att = (Attendee) item1;
                        att.setPresent("T");
                        // The change date is the current time as a Joda DateTime string in ISO
                        // 8601 form.
                        att.setDateChanged(new DateTime().toString());

                        // adapter is read from the fragment again on each pass and null-checked
                        // before notifying.
                        RecyclerView.Adapter adapter1 = fragment.adapter;
                        if (adapter1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }

                        // Refreshes only this row; for the third attendee i is 2, so
                        // notifyItemChanged(2) rebinds position 2.
                        adapter1.notifyItemChanged(i);
                        i = index;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                binding.saveFab.show();

                fragment.updateInBackground();
                return;
            }
            // Mirror of case 5: hides the save button, marks every attendee absent with "F" and
            // the current time, refreshes each row, then shows the cancel button and calls
            // updateInBackground.
            case 6: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.saveFab.hide();

                AttendanceFragment.AttendanceAdapter adapter = fragment.adapter;
                if (adapter != null) {

                    for (Object item1 : adapter.getAttendees()) {
                        int index = i + 1;
                        if (i < 0) {
                            MiscUtilsKt.throwIndexOverflow();
                            throw null;
                        }

                        Attendee att = (Attendee) item1;
                        att.setPresent("F");
                        att.setDateChanged(new DateTime().toString());

                        RecyclerView.Adapter adapter1 = fragment.adapter;
                        if (adapter1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }

                        adapter1.notifyItemChanged(i);
                        i = index;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                binding.cancelFab.show();

                fragment.updateInBackground();
                return;
            }
            // Starts a new attendance: hides the empty-state layout and the add button, clears the
            // list, sets the view model's selected date and text to empty strings, then creates an
            // attendance from the date view model's date and the name in the navigation arguments.
            default: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.hide();

                binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.addButton.hide();

                AttendanceFragment.AttendanceAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // Items are replaced before adapter.notifyDataSetChanged() is called.
                    adapter.setAttendees(EmptyList.INSTANCE);
                    adapter.notifyDataSetChanged();

                    AttendanceViewModel model = fragment.getViewModel();
                    // Both inputs are read before the view model's selected date and text are
                    // cleared.
                    LocalDate localDate = fragment.getDateViewModel().selectedDate.getValue();
                    String key = fragment.getNavArgs().getSelectedName();
                    model.getSelectedDate().setValue("");
                    model.getSelectedText().setValue("");

                    model.create(localDate, key);
                    return;
                }
                // Reached only when adapter is null; the helper throws, so creation never starts
                // without an adapter.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }
}
