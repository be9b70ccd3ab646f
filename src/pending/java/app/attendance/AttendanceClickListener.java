package app.attendance;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance2.DismissListener;
import app.broadcast.ContinuationHelper;
import app.databinding.AttendanceBindingBase;
import app.update.ViewModelScopes;
import app.util.DateUtils;
import attendance.Attendee;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment$onCreateView$7$2;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment$onCreateView$8$2;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel$createLogic$1;

import dialog.AlertDialogBuilder;

import fb.g_2;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.a_2;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import text.util.MiscUtilsKt;

/**
 * Action picks the branch. Every branch stops with an exception when a field it needs (binding,
 * adapter, menu or behavior) is still null.
 */
public final class AttendanceClickListener implements View.OnClickListener {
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
        // Row index used by the mark-all loops in actions 5 and 6.
        int i = 0;
        switch (action) {
            case 0: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");

                ContinuationHelper.hideKeyboard(fragment);
                BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheetBehavior;
                if (bottomSheetBehavior == null) {
                    g_2.j("bottomSheetBehavior");
                    throw null;
                }

                // Toggle: a J of 4 leads to E(3), and any other value leads to E(4).
                if (bottomSheetBehavior.J == 4) {
                    bottomSheetBehavior.E(3);
                    return;
                }
                bottomSheetBehavior.E(4);
                return;
            }
            case 1: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }

                // Both inputs lose focus before the keyboard is hidden and the save runs.
                binding.noteInput.clearFocus();
                binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }
                binding.searchInput.clearFocus();
                ContinuationHelper.hideKeyboard(fragment);

                BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheetBehavior;
                if (bottomSheetBehavior == null) {
                    g_2.j("bottomSheetBehavior");
                    throw null;
                }
                bottomSheetBehavior.E(4);
                Menu menu = fragment.optionMenu;
                if (menu == null) {
                    g_2.j("optionMenu");
                    throw null;
                }

                // Saving goes through the menu's save item, so this button and the menu share one
                // path.
                menu.performIdentifierAction(R.id.save, 0);
                return;
            }
            case 2: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");

                // Team selection opens only while isReady is not TRUE; null counts as not ready.
                if (g_2.a(fragment.getViewModel().isReady.d(), Boolean.TRUE)) {
                    return;
                }
                NavController navController = NavHostFragment.u(fragment);
                Bundle bundle = new Bundle();
                // Tells the destination which screen opened it.
                bundle.putString("callerFragment", "attendance");
                navController.g(R.id.callSelectTeam, bundle, null, null);
                return;
            }
            case 3: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");
                // Same caller tag as team selection, sent to the date selection screen.
                NavController navController = NavHostFragment.u(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "attendance");
                navController.g(R.id.selectDate, bundle, null, null);
                return;
            }
            case 4: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
                // Confirmation dialog. Continue runs action 0 of AttendanceDialogClickListener,
                // which starts the reset; Cancel uses DISMISS_4.
                builder.a.d = "Reset";
                builder.i(R.string.reset_warning);

                AttendanceDialogClickListener continueListener = new AttendanceDialogClickListener(fragment, 0);
                AlertController.AlertParams params = builder.a;
                params.g = "Continue";
                params.h = continueListener;
                DismissListener cancelListener = DismissListener.DISMISS_4;
                params.i = "Cancel";
                params.j = cancelListener;
                builder.a().show();
                return;
            }
            case 5: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }
                binding.cancelFab.i();

                AttendanceFragment.ActivityAdapter adapter = fragment.adapter;
                if (adapter != null) {

                    // Marks every attendee present with "T", stamps the change time and notifies
                    // that row by index.
                    for (Object item1 : adapter.items) {
                        int index = i + 1;
                        // i goes negative only after int overflow, which takes more than
                        // Integer.MAX_VALUE items.
                        if (i < 0) {
                            MiscUtilsKt.throwIndexOverflow();
                            throw null;
                        }

                        Attendee att = (Attendee) item1;
                        att.setPresent("T");
                        att.setDateChanged(new DateTime().toString());

                        RecyclerView.Adapter adapter1 = fragment.adapter;
                        if (adapter1 == null) {
                            g_2.j("adapter");
                            throw null;
                        }

                        adapter1.l(i);
                        i = index;
                    }
                } else {
                    g_2.j("adapter");
                    throw null;
                }

                binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }

                binding.saveFab.p();

                // The coroutine starts only after every row has been updated.
                a_2.a(DateUtils.getLifecycleScope(fragment), null, null,
                        new AttendanceFragment$onCreateView$7$2(fragment, null), 3, null);
                return;
            }
            case 6: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");
                ContinuationHelper.hideKeyboard(fragment);

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }
                binding.saveFab.i();

                AttendanceFragment.ActivityAdapter adapter = fragment.adapter;
                if (adapter != null) {

                    // Mirror of action 5: it marks everyone "F", with the saveFab and cancelFab
                    // calls swapped.
                    for (Object item1 : adapter.items) {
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
                            g_2.j("adapter");
                            throw null;
                        }

                        adapter1.l(i);
                        i = index;
                    }
                } else {
                    g_2.j("adapter");
                    throw null;
                }

                binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }

                binding.cancelFab.p();

                a_2.a(DateUtils.getLifecycleScope(fragment), null, null,
                        new AttendanceFragment$onCreateView$8$2(fragment, null), 3, null);
                return;
            }
            // Starts a new attendance: it clears the list, blanks selectedDate and selectedText,
            // then runs createLogic.
            default: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                g_2.e(fragment, "this$0");

                AttendanceBindingBase binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }
                binding.emptyLayout.a();

                binding = fragment.binding;
                if (binding == null) {
                    g_2.j("binding");
                    throw null;
                }
                binding.addButton.i();

                AttendanceFragment.ActivityAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // Items are replaced before adapter.a.b() is called.
                    adapter.items = EmptyList.b;
                    adapter.a.b();

                    AttendanceViewModel model = fragment.getViewModel();
                    // The date and key are read before the text fields are blanked, then passed to
                    // createLogic as they stand.
                    LocalDate localDate = fragment.getDateViewModel().date.d();
                    String key = fragment.getSelectionViewModel().key;
                    model.selectedDate.m("");
                    model.selectedText.m("");

                    a_2.a(ViewModelScopes.getViewModelScope(model), null, null,
                            new AttendanceViewModel$createLogic$1(model, localDate, key, null), 3, null);
                    return;
                }
                g_2.j("adapter");
                throw null;
            }
        }
    }
}
