/*
 * Routes list-item clicks from four screens through one listener. Each constructor stores its
 * screen as target and fixes kind, and onItemClick casts target back and runs that screen's
 * branch. The report filter branch either toggles a multi-select key or opens a report or student
 * detail screen. The management branch passes the position to the view model's selection callback,
 * and the contact branch toggles a selection key, opens an address book list or reports the
 * selection to a listener on tablets. The roster branch opens a person's details unless the roster
 * is public, in a detail pane on tablets or a new activity on phones.
 */
package app.attendance2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contacts.MessageCenterRefreshListener;
import app.form.ReportFormViewModel;
import roster.RosterFragment;
import roster.RosterDetailFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.SeasonParameters;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj;
import com.telmerix.activityscheduler.dashboard.attendance.report.StudentDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.dashboard.message_center.ContactListFragment;
import com.telmerix.activityscheduler.dashboard.roster.RosterDetailActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Set by whichever constructor ran, so it matches the runtime type of target; kind 3, from the
     * roster constructor, takes the default branch.
     */
    public final int kind;
    public final Object target;

    public ItemClickListener(ReportFilterFragment target) {
        kind = 0;
        this.target = target;
    }

    public ItemClickListener(ManageActivity target) {
        kind = 1;
        this.target = target;
    }

    public ItemClickListener(ContactListFragment target) {
        kind = 2;
        this.target = target;
    }

    public ItemClickListener(RosterFragment target) {
        kind = 3;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent,
                                  View view,
                                  int position,
                                  long id) {
        switch (kind) {
            case 0: {
                ReportFilterFragment filterFragment =
                    (ReportFilterFragment) target;
                // Hidden before the filter type is checked, so the keyboard closes whether the
                // click opens a screen or only toggles a selection.
                filterFragment.hideKeyboard();
                ReportFilterFragment.DataModel model = filterFragment.adapter.items.get(
                    position
                );
                int filterType = filterFragment.filterType;
                // Filter type 1 makes the list a multi-select picker; type 2 and every other type
                // open a new screen for the clicked item.
                if (filterType != 1) {
                    Fragment fragment;
                    if (filterType != 2) {
                        fragment = new AttendanceReportFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", filterFragment.title);
                        // Any filter type other than 1 and 2 reaches this report screen, with
                        // filter_mode fixed at 2 and parameters built from this fragment and the
                        // clicked model.
                        bundle.putInt("filter_mode", 2);
                        bundle.putSerializable(
                            "parameters",
                            new SeasonParameters(filterFragment, model)
                        );
                        fragment.setArguments(bundle);
                    } else {
                        fragment = new StudentDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("view_by_student", true);
                        bundle.putSerializable(
                            "report_data",
                            new ReportSeasonObj(model.id, model.name, "", "")
                        );
                        fragment.setArguments(bundle);
                    }
                    FragmentManager fragmentManager =
                        filterFragment.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                    );
                    // Replaces the main container under the "reportViewFragment" tag and adds a
                    // back stack entry, so Back pops the report and shows the filter list again
                    // with the reverse animations.
                    transaction.replace(R.id.container, fragment, "reportViewFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    ReportFilterFragment.FilterAdapter adapter = filterFragment.adapter;
                    ReportFilterFragment.DataModel clicked = adapter.items.get(position);
                    // Toggles membership: a present id key is removed, otherwise it is stored with
                    // true, so clicking the same row twice leaves it unselected; the adapter is
                    // then redrawn to show the new state.
                    if (adapter.selectedKeys.containsKey(clicked.id)) {
                        adapter.selectedKeys.remove(clicked.id);
                    } else {
                        adapter.selectedKeys.put(clicked.id, true);
                    }
                    filterFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                ManageActivity activity = (ManageActivity) target;
                // Throws if the stored activity is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ReportFormViewModel viewModel = activity.viewModel;
                if (viewModel == null) {
                    // Throws when the view model was never assigned; the throw after it is never
                    // reached because this call always throws.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The callback is read at click time, so a click before any callback is set is
                // ignored instead of failing; it receives the raw list position, not an item id.
                kotlin.jvm.functions.Function1<Integer, kotlin.Unit> callback = viewModel.getSelectionCallback().getValue();
                if (callback != null) {
                    callback.invoke(position);
                }
                break;
            }
            case 2: {
                ContactListFragment contactFragment =
                    (ContactListFragment) target;
                // The row label serves both as the key stored in selectedKeys and as the marker
                // for the address book row.
                String contactId = contactFragment.items.get(position).label;
                // "777" marks the address book entry
                if (contactFragment.selectedKeys.containsKey(contactId)) {
                    contactFragment.selectedKeys.remove(contactId);
                } else if (!contactId.equals("777")) {
                    contactFragment.selectedKeys.put(contactId, true);
                }
                contactFragment.adapter.notifyDataSetChanged();
                // Removes the "data" and "data_other" entries from this fragment's arguments on
                // every click, whether the row was toggled or opens the address book.
                contactFragment.getArguments().remove("data");
                contactFragment.getArguments().remove("data_other");
                if (contactId.equals("777")) {
                    // Navigate to another screen
                    Bundle bundle = new Bundle();
                    // The new list gets the address book ids and, as its listener, a
                    // MessageCenterRefreshListener built from this fragment and 1.
                    bundle.putString("contact_type", "addressBookType");
                    bundle.putStringArrayList("data", contactFragment.addressBookIds);
                    ContactListFragment fragment =
                        ContactListFragment.newInstance(bundle);
                    fragment.listener =
                        new MessageCenterRefreshListener(
                            contactFragment, 1
                        );
                    // On tablets the address book list goes into the detail pane, and on phones it
                    // covers the whole content view; both add a back stack entry so Back returns
                    // here.
                    if (contactFragment.getResources().getBoolean(R.bool.isTablet)) {
                        FragmentManager fragmentManager = contactFragment.getActivity()
                            .getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right
                        );
                        transaction.replace(R.id.container_detail, fragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        FragmentManager fragmentManager = contactFragment.getActivity()
                            .getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right
                        );
                        transaction.replace(android.R.id.content, fragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else if (contactFragment.getResources()
                    .getBoolean(R.bool.isTablet)) {
                    // Selection changes reach the listener only on tablets and only when one is
                    // set; on phones the keys are just kept in selectedKeys.
                    ContactListFragment.SelectionListener listener = contactFragment.listener;
                    if (listener != null) {
                        // For every contact type except otherType, the listener gets the selected
                        // keys and the full item count with no address book data. For otherType
                        // the "777" key is removed first, and the listener gets one less than the
                        // item count plus the address book ids and index.
                        if (contactFragment.contactType != MobMCContactObj.ContactType.otherType) {
                            listener.onSelectionChanged(
                                new ArrayList<>(contactFragment.selectedKeys.keySet()),
                                contactFragment.items.size(),
                                null,
                                0
                            );
                        } else {
                            contactFragment.selectedKeys.remove("777");
                            contactFragment.listener.onSelectionChanged(
                                new ArrayList<>(contactFragment.selectedKeys.keySet()),
                                contactFragment.items.size() - 1, contactFragment.addressBookIds,
                                contactFragment.addressBookIndex
                            );
                        }
                    }
                }
                break;
            }
            default: {
                RosterFragment rosterFragment =
                    (RosterFragment) target;
                // Clicks on a public roster do nothing.
                if (!rosterFragment.isPublic) {
                    if (rosterFragment.getResources().getBoolean(R.bool.isTablet)) {
                        Fragment fragment = new RosterDetailFragment();
                        Bundle bundle = new Bundle();
                        int DEFAULT_VALUE = RosterDetailActivity.DEFAULT_VALUE;
                        // The adapter index is one below the clicked position, so position 1 opens
                        // item 0. The same person, the adapter's clearance results and the
                        // coop-team flag are passed on both the tablet and the phone path.
                        bundle.putSerializable(
                            "BundleRosterData",
                            (MobRosterPeopleObj) rosterFragment.rosterListAdapter.getItem(
                                position - 1
                            )
                        );
                        bundle.putSerializable(
                            "BundleFCData",
                            rosterFragment.rosterListAdapter.clearanceResults
                        );
                        bundle.putBoolean("BundleIsCoopTeam", rosterFragment.isCoopTeam);
                        fragment.setArguments(bundle);
                        FragmentManager parentFragmentManager =
                            rosterFragment.getParentFragmentManager();
                        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                        // On tablets the detail pane is replaced under the roster's fragmentTag
                        // with no back stack entry, so Back does not step through earlier
                        // selections.
                        transaction.replace(
                            R.id.container_detail,
                            fragment,
                            rosterFragment.fragmentTag
                        );
                        transaction.commit();
                    } else {
                        // On phones the details open in a separate RosterDetailActivity, which
                        // gets the same three extras.
                        Intent intent = new Intent(rosterFragment.getActivity(), RosterDetailActivity.class);
                        intent.putExtra(
                            "BundleRosterData",
                            (MobRosterPeopleObj) rosterFragment.rosterListAdapter.getItem(
                                position - 1
                            )
                        );
                        intent.putExtra(
                            "BundleFCData",
                            rosterFragment.rosterListAdapter.clearanceResults
                        );
                        intent.putExtra("BundleIsCoopTeam", rosterFragment.isCoopTeam);
                        rosterFragment.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
