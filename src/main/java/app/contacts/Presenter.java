/*
 * Bundles several unrelated callbacks into one class. The constructor used sets kind and target,
 * and each callback casts target according to kind. Selection changes update a
 * MessageCenterFragment's stored contacts, count label and card state. Refreshes reload
 * attendance, direct-message contacts, the calendar or the team schedule. A permission result
 * opens the camera or a dialog on a roster screen, a preference click starts logout, and execute
 * goes back from SendMessageFragment. execute and onPreferenceClick ignore kind entirely, so an
 * instance must only be registered for the callback its constructor targets.
 */
package app.contacts;

import android.app.Dialog;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import androidx.paging.PagingDataAdapter;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ContactListFragment;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.main.ToolsFragment;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.attendance.background.DialogClickListener;
import app.databinding.CalendarBinding;
import app.databinding.RefreshableListBinding;
import app.dialog.Action;
import app.form.DismissDialogClickListener;
import app.myteams.ui.TeamsViewModel;
import app.roster3.RosterEditFragment;
import app.util.DateUtils;
import app.dashboard.DashboardViewModel;
import roster.RosterFragment;

import kotlin.Unit;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public final class Presenter implements ContactListFragment.SelectionListener, Action, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback, Preference.OnPreferenceClickListener {
    /**
     * Set only by the constructors. 0 and 1 serve onSelectionChanged, 2 execute, and 3, 4, 7 and 9
     * onRefresh. 5 and 6 serve onActivityResult and 8 onPreferenceClick. Default branches catch 6
     * and 9.
     */
    public final int kind;
    /**
     * Stored untyped and cast inside each callback; pairing a callback with the wrong kind fails
     * with a ClassCastException.
     */
    public final Object target;

    @Override
    public final void onActivityResult(Object obj) {
        // obj is the permission result as a Boolean and must not be null, since it is unboxed.
        // Kind 5 acts on a RosterFragment, and every other kind on a RosterEditFragment.
        switch (this.kind) {
            case 5:
                RosterFragment rosterFragment = (RosterFragment) this.target;
                Boolean isGranted = (Boolean) obj;
                if (isGranted.booleanValue()) {
                    rosterFragment.launchCamera();
                    return;
                } else {
                    rosterFragment.showCameraPermissionDialog();
                    return;
                }
            default:
                RosterEditFragment rosterEditFragment = (RosterEditFragment) this.target;
                Boolean isGranted2 = (Boolean) obj;
                int i2 = RosterEditFragment.defaultFlag;
                if (isGranted2.booleanValue()) {
                    rosterEditFragment.launchCamera();
                    return;
                } else {
                    rosterEditFragment.showCameraPermissionDialog();
                    return;
                }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Cast without checking kind, so only an instance built from a ToolsFragment may be used
        // as the preference listener.
        ToolsFragment toolsFragment = (ToolsFragment) this.target;
        int i = ToolsFragment.defaultIndex;
        DashboardViewModel dashboardViewModel = toolsFragment.actViewModel;
        // A logged-in user gets a confirmation dialog first, while otherwise preferences are reset
        // at once. Both paths return true to mark the click as handled.
        if (dashboardViewModel.isLoggedIn()) {
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(toolsFragment.requireContext());
            alertDialogBuilder.setMessage("Your account will be logged out");
            // Continue hands the fragment to DialogClickListener. Cancel uses the shared
            // DISMISS_TOOLS listener.
            DialogClickListener dialogClickListener = new DialogClickListener(toolsFragment);
            alertDialogBuilder.setPositiveButton("Continue", dialogClickListener);
            DismissDialogClickListener dismissDialogClickListener = DismissDialogClickListener.DISMISS_TOOLS;
            alertDialogBuilder.setNegativeButton("Cancel", dismissDialogClickListener);
            Dialog create = alertDialogBuilder.create();
            // The dialog is built either way but shown only while the fragment is attached.
            if (toolsFragment.isAdded()) {
                create.show();
            }
            return true;
        } else {
            toolsFragment.resetPreferences();
            return true;
        }
    }

    @Override
    public final void onSelectionChanged(ArrayList arrayList, int i, ArrayList arrayList2, int i2) {
        Boolean active;
        switch (this.kind) {
            // Kind 0 replaces notifyContacts with the reported keys. The label reads "all" when
            // the total i equals the number selected: 10 of 10 shows "all", while 3 of 10 shows
            // the count 3. An empty selection with a total of 0 also shows "all".
            case 0:
                MessageCenterFragment.MessageCenterReloadListener messageCenterReloadListener = (MessageCenterFragment.MessageCenterReloadListener) this.target;
                messageCenterReloadListener.fragment.notifyContacts = arrayList;
                if (i == arrayList.size()) {
                    messageCenterReloadListener.fragment.notifyCountView.setText(R.string.strings_fragment_message_center_all);
                } else {
                    MessageCenterFragment messageCenterFragment = messageCenterReloadListener.fragment;
                    messageCenterFragment.notifyCountView.setText(messageCenterFragment.getString(R.string.strings_fragment_message_center_number_selected, Integer.valueOf(messageCenterFragment.notifyContacts.size())));
                }
                // The card stays active while any list, address book included, has a selection.
                // Clearing one list keeps it active if another is non-empty.
                if (messageCenterReloadListener.fragment.notifyContacts.isEmpty() && messageCenterReloadListener.fragment.otherContacts.isEmpty() && messageCenterReloadListener.fragment.otherAddressBookContacts.isEmpty()) {
                    active = Boolean.FALSE;
                } else {
                    active = Boolean.TRUE;
                }
                messageCenterReloadListener.fragment.setCardActive(active);
                // Rebuilds the options menu so it reflects the new selection and card state.
                messageCenterReloadListener.fragment.getActivity().invalidateOptionsMenu();
                return;
            default:
                // Replaces both otherContacts and otherAddressBookContacts; both lists are read
                // for size, so neither may be null. The label reads "all" when i + i2 equals the
                // two list sizes combined. For example, i=8 and i2=2 with 8 keys and 2 ids shows
                // "all", while 5 keys and 2 ids shows the count 7.
                MessageCenterFragment.ContactsReloadListener contactsReloadListener = (MessageCenterFragment.ContactsReloadListener) this.target;
                MessageCenterFragment messageCenterFragment2 = contactsReloadListener.fragment;
                messageCenterFragment2.otherContacts = arrayList;
                messageCenterFragment2.otherAddressBookContacts = arrayList2;
                int size = arrayList.size();
                if (i + i2 == size + contactsReloadListener.fragment.otherAddressBookContacts.size()) {
                    contactsReloadListener.fragment.otherCountView.setText(R.string.strings_fragment_message_center_all);
                } else {
                    MessageCenterFragment messageCenterFragment3 = contactsReloadListener.fragment;
                    messageCenterFragment3.otherCountView.setText(messageCenterFragment3.getString(R.string.strings_fragment_message_center_number_selected, Integer.valueOf(messageCenterFragment3.otherAddressBookContacts.size() + messageCenterFragment3.otherContacts.size())));
                }
                MessageCenterFragment messageCenterFragment4 = contactsReloadListener.fragment;
                // Same active rule as kind 0: active if any list has entries.
                if ((!messageCenterFragment4.notifyContacts.isEmpty() || !messageCenterFragment4.otherContacts.isEmpty() || !messageCenterFragment4.otherAddressBookContacts.isEmpty()) ? Boolean.TRUE : Boolean.FALSE) {
                    active = Boolean.TRUE;
                } else {
                    active = Boolean.FALSE;
                }
                contactsReloadListener.fragment.setCardActive(active);
                contactsReloadListener.fragment.getActivity().invalidateOptionsMenu();
                return;
        }
    }

    @Override
    public final void execute() {
        ((SendMessageFragment) this.target).getActivity().onBackPressed();
    }

    @Override
    public final void onRefresh() {
        LocalDate localDate;
        switch (this.kind) {
            // Kind 3 writes the selected date, or today when none is set, into the date filter as
            // a zero-padded year-month-day string.
            case 3:
                AttendanceFragment attendanceFragment = (AttendanceFragment) this.target;
                int i = AttendanceFragment.defaultFlag;
                LocalDate d = attendanceFragment.getDateViewModel().selectedDate.getValue();
                if (d == null) {
                    localDate = new LocalDate();
                } else {
                    localDate = d;
                }
                attendanceFragment.getFilterViewModel().dateFilter.setValue(localDate.toString("yyyy-MM-dd"));
                return;
            case 4:
                DirectMessageContactsFragment directMessageContactsFragment = (DirectMessageContactsFragment) this.target;
                // Starts the fragment's refreshContacts job in its lifecycle scope.
                directMessageContactsFragment.refreshContacts();
                return;
            case 7:
                // Kind 7 refreshes according to the checked toggle. The activity and type views
                // refresh the paging adapter only when an activity or type is selected. The date
                // view sets weekStartDate again to its current value.
                CalendarFragment calendarFragment = (CalendarFragment) this.target;
                CalendarBinding calendarBinding = calendarFragment.binding;
                int checkedButtonId = calendarBinding.viewToggle.getCheckedButtonId();
                if (checkedButtonId == R.id.activity_button) {
                    CalendarViewModel calendarViewModel = calendarFragment.calendarViewModel;
                    Unit refreshed;
                    if (calendarViewModel.selectedActivity.getValue() != null) {
                        PagingDataAdapter pagingDataAdapter = calendarFragment.pagingAdapter;
                        pagingDataAdapter.refresh();
                        refreshed = Unit.INSTANCE;
                    } else {
                        refreshed = null;
                    }
                    // With no selection there is no reload, so the spinner is stopped directly
                    // here; the same applies to the other two branches.
                    if (refreshed == null) {
                        calendarFragment.binding.swipeRefresh.setRefreshing(false);
                    }
                } else if (checkedButtonId != R.id.date_button) {
                    if (checkedButtonId == R.id.type_button) {
                        CalendarViewModel calendarViewModel2 = calendarFragment.calendarViewModel;
                        Unit refreshed;
                        if (calendarViewModel2.selectedType.getValue() != null) {
                            PagingDataAdapter pagingDataAdapter2 = calendarFragment.pagingAdapter;
                            pagingDataAdapter2.refresh();
                            refreshed = Unit.INSTANCE;
                        } else {
                            refreshed = null;
                        }
                        if (refreshed == null) {
                            calendarFragment.binding.swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    CalendarViewModel calendarViewModel3 = calendarFragment.calendarViewModel;
                    LocalDate d3 = calendarViewModel3.weekStartDate.getValue();
                    Unit refreshed;
                    if (d3 != null) {
                        CalendarViewModel calendarViewModel4 = calendarFragment.calendarViewModel;
                        calendarViewModel4.weekStartDate.setValue(d3);
                        refreshed = Unit.INSTANCE;
                    } else {
                        refreshed = null;
                    }
                    if (refreshed == null) {
                        calendarFragment.binding.swipeRefresh.setRefreshing(false);
                    }
                }
                return;
            default:
                // Kind 9, and any other unmatched kind, reloads only when statusMessage has a
                // value; a null value leaves everything untouched, spinner included.
                MyTeamsScheduleFragment myTeamsScheduleFragment = (MyTeamsScheduleFragment) this.target;
                int i4 = MyTeamsScheduleFragment.defaultFlag;
                TeamsViewModel teamsViewModel = myTeamsScheduleFragment.actViewModel;
                String d4 = teamsViewModel.statusMessage.getValue();
                if (d4 != null) {
                    TeamsViewModel teamsViewModel2 = myTeamsScheduleFragment.actViewModel;
                    teamsViewModel2.isLoaded = true;
                    MyTeamsScheduleFragment.EventAdapter eventAdapter = myTeamsScheduleFragment.adapter;
                    // Resets the adapter's paging state to page 0 before loading, so rows are
                    // loaded again from the start.
                    eventAdapter.allLoaded = false;
                    eventAdapter.isEmptyState = false;
                    eventAdapter.pageIndex = 0;
                    RefreshableListBinding refreshableListBinding = myTeamsScheduleFragment.binding;
                    refreshableListBinding.emptyLayout.hide();
                    RefreshableListBinding refreshableListBinding2 = myTeamsScheduleFragment.binding;
                    // The list is hidden and the shimmer placeholder started before loadData runs
                    // with the status value.
                    View recyclerView = refreshableListBinding2.recyclerView;
                    recyclerView.setVisibility(View.GONE);
                    RefreshableListBinding refreshableListBinding3 = myTeamsScheduleFragment.binding;
                    View shimmerContainer = refreshableListBinding3.shimmerLayout;
                    shimmerContainer.setVisibility(View.VISIBLE);
                    RefreshableListBinding refreshableListBinding4 = myTeamsScheduleFragment.binding;
                    refreshableListBinding4.shimmerLayout.startShimmer();
                    myTeamsScheduleFragment.loadData(d4, false);
                }
                return;
        }
    }

    /**
     * Each constructor fixes kind for one target type. The numbers mean something only in the
     * switch statements above, so a new target needs a matching case there.
     */
    public Presenter(MessageCenterFragment.MessageCenterReloadListener messageCenterReloadListener) {
        this.kind = 0;
        this.target = messageCenterReloadListener;
    }

    public Presenter(MessageCenterFragment.ContactsReloadListener contactsReloadListener) {
        this.kind = 1;
        this.target = contactsReloadListener;
    }

    public Presenter(AttendanceFragment attendanceFragment) {
        this.kind = 3;
        this.target = attendanceFragment;
    }

    public Presenter(DirectMessageContactsFragment directMessageContactsFragment) {
        this.kind = 4;
        this.target = directMessageContactsFragment;
    }

    public Presenter(CalendarFragment calendarFragment) {
        this.kind = 7;
        this.target = calendarFragment;
    }

    public Presenter(ToolsFragment toolsFragment) {
        this.kind = 8;
        this.target = toolsFragment;
    }

    public Presenter(MyTeamsScheduleFragment myTeamsScheduleFragment) {
        this.kind = 9;
        this.target = myTeamsScheduleFragment;
    }

    public Presenter(SendMessageFragment sendMessageFragment) {
        this.kind = 2;
        this.target = sendMessageFragment;
    }

    public Presenter(RosterFragment rosterFragment) {
        this.kind = 5;
        this.target = rosterFragment;
    }

    public Presenter(RosterEditFragment rosterEditFragment) {
        this.kind = 6;
        this.target = rosterEditFragment;
    }
}
