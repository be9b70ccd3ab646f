/*
 * Handles clicks on the roster screen's controls, with the constructor's mode choosing the action.
 * Mode 0 flips the owning RosterFragment between coop-team and regular roster. It resets the
 * fragment's shared state (list items, control visibility, list adapter) and then restarts the
 * roster loader. Mode 1 opens the sort popup, whose choices go to SortMenuListener. Any other mode
 * shows a confirmation dialog with the are_you_sure_to_delete_uncleared text and hands the answer
 * to ConfirmClickListener mode 0.
 */
package roster;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.telmerix.activityscheduler.R;

import java.util.Objects;

import app.attendance2.DismissListener;
import app.dialog.DialogHelper;
import app.roster.RosterListAdapter;

/**
 * Holds no state beyond the fragment and mode. Every read and write goes through the fragment's
 * public fields, so those views and pref holders must be set up before any click arrives.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final RosterFragment fragment;
    /**
     * 0 means the coop toggle, 1 means the sort popup, and any other value means the delete
     * confirmation.
     */
    public final int mode;

    public ActionClickListener(RosterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // toggle between the coop team roster and the regular roster
                RosterFragment rosterFragment = this.fragment;
                // On tablets the detail pane is replaced by a RosterDetailFragment with an empty
                // Bundle. With no BundleRosterData key it shows its 'No Roster Selected' view, so
                // a person from the previous roster is not left on screen.
                if (rosterFragment.getResources().getBoolean(R.bool.isTablet)) {
                    Fragment detailFragment = new RosterDetailFragment();
                    Bundle args = new Bundle();
                    detailFragment.setArguments(args);
                    FragmentManager fragmentManager = rosterFragment.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container_detail, detailFragment, rosterFragment.fragmentTag);
                    transaction.commit();
                }
                // Progress stays visible while the list is emptied and reloaded for the new mode.
                rosterFragment.loadingLayout.showProgress();
                rosterFragment.refreshRequested = Boolean.valueOf(true);
                // Clearing the section adapter's items and notifying it empties the visible list
                // at once. The loader started at the end then fills it for the new mode, and
                // refreshRequested goes into that loader's args.
                rosterFragment.sectionAdapter.items.clear();
                rosterFragment.sectionAdapter.notifyDataSetChanged();
                // The switch is set from the newly flipped flag rather than read, so the flag and
                // the switch agree whichever view was tapped.
                Boolean isCoop = Boolean.valueOf(!rosterFragment.isCoopTeam);
                rosterFragment.isCoopTeam = isCoop;
                rosterFragment.coopSwitch.setChecked(isCoop);
                // Coop rosters hide the publish, removal and attendance controls, and the regular
                // roster shows them again. Both branches build a fresh RosterListAdapter with the
                // new coopMode and re-attach the fragment's shared clearanceMap and imageCache, so
                // cached clearance data survives the switch.
                if (rosterFragment.isCoopTeam) {
                    rosterFragment.coopText.setVisibility(View.VISIBLE);
                    rosterFragment.publishLabel.setVisibility(View.GONE);
                    rosterFragment.publishSwitch.setVisibility(View.GONE);
                    rosterFragment.removeUnclearButton.setVisibility(View.GONE);
                    rosterFragment.attendanceButton.setVisibility(View.GONE);
                    boolean isPublic = rosterFragment.isPublic;

                    boolean isShowClearanceStatus = rosterFragment.userPrefs.isCoach();
                    boolean coopMode = rosterFragment.isCoopTeam;
                    String isAdminRole = rosterFragment.sessionPrefs.getSchoolId();

                    rosterFragment.rosterListAdapter = new RosterListAdapter(rosterFragment.requireContext(), isPublic, isShowClearanceStatus, coopMode, isAdminRole, rosterFragment);
                    rosterFragment.rosterListAdapter.clearanceResults = rosterFragment.clearanceMap;
                    rosterFragment.rosterListAdapter.clearanceTasks = rosterFragment.imageCache;
                } else {
                    rosterFragment.coopText.setVisibility(View.GONE);
                    rosterFragment.publishLabel.setVisibility(View.VISIBLE);
                    rosterFragment.publishSwitch.setVisibility(View.VISIBLE);
                    rosterFragment.removeUnclearButton.setVisibility(View.VISIBLE);
                    rosterFragment.attendanceButton.setVisibility(View.VISIBLE);

                    boolean isPublic = rosterFragment.isPublic;

                    boolean isShowClearanceStatus = rosterFragment.userPrefs.isCoach();
                    boolean coopMode = rosterFragment.isCoopTeam;
                    String isAdminRole = rosterFragment.sessionPrefs.getSchoolId();

                    rosterFragment.rosterListAdapter = new RosterListAdapter(rosterFragment.requireContext(), isPublic, isShowClearanceStatus, coopMode, isAdminRole, rosterFragment);
                    rosterFragment.rosterListAdapter.clearanceResults = rosterFragment.clearanceMap;
                    rosterFragment.rosterListAdapter.clearanceTasks = rosterFragment.imageCache;
                }
                // For admins, 'N/A' is removed and each pair of spaces becomes one, e.g. 'Varsity
                // N/A Boys' becomes 'Varsity  Boys' and then 'Varsity Boys'.
                if (rosterFragment.userPrefs.isAdmin()) {
                    rosterFragment.teamNameText.setText(rosterFragment.teamPrefs.getScheduleName().replace("N/A", "").replace("  ", " "));
                } else {
                    rosterFragment.teamNameText.setText(rosterFragment.teamPrefs.getScheduleName());
                }
                // The new adapter is wrapped in a swing-in animation decorator, which is given the
                // list's inner AbsListView before it is set as the list's adapter.
                BaseAdapterDecorator animationAdapter = new SwingBottomInAnimationAdapter(rosterFragment.rosterListAdapter);
                animationAdapter.setAbsListView(rosterFragment.rosterList.getRefreshableView());
                rosterFragment.rosterList.setAdapter(animationAdapter);
                // Restarting loader id 0 drops any load still running for the old mode and starts
                // a new one with the rebuilt args.
                rosterFragment.getLoaderManager().restartLoader(0, rosterFragment.buildLoaderArgs(rosterFragment.refreshRequested), rosterFragment.new RosterLoaderCallbacks());
                return;
            }
            case 1: {
                RosterFragment rosterFragment = this.fragment;
                Objects.requireNonNull(rosterFragment);
                // The popup is anchored to the sort button. A null fragment has already failed at
                // Objects.requireNonNull with a NullPointerException, before any view work.
                PopupMenu popupMenu = new PopupMenu(rosterFragment.getActivity(), rosterFragment.sortButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_sort, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SortMenuListener(rosterFragment));
                popupMenu.show();
                return;
            }
            default: {
                RosterFragment rosterFragment = this.fragment;
                String dialogTitle = "";
                // The dialog has an empty title. The ConfirmClickListener passed with the Yes/No
                // labels runs RosterTemplateTask, and DismissListener.DISMISS_6 is passed as the
                // other listener.
                DialogHelper.showConfirmDialog(rosterFragment.getActivity(), dialogTitle, rosterFragment.getString(R.string.are_you_sure_to_delete_uncleared), "Yes", "No", new ConfirmClickListener(rosterFragment, 0), DismissListener.DISMISS_6);
            }
        }
    }
}
