/*
 * Hosts the dashboard screen and routes navigation-drawer choices to fragments, activities or
 * URLs. onCreate starts a Play Core in-app update check and logs a launch event. It then locks
 * phones to portrait, inflates the layout and wires the drawer fragment's layout, shadow, toggle
 * and first open state before calling setupNavigation. Drawer choices arrive in
 * onNavigationDrawerItemSelected, where the inPublic flag picks one of two position schemes. The
 * update manager and its install-state listener are shared fields: registered in onCreate, queried
 * again on each onResume and unregistered in onDestroy.
 */
package com.telmerix.activityscheduler;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.schedule2.ScoreFragment;
import zentetec.ZenteTecFragment;
import app.schedule3.SchedulesFragment;
import app.about.DashboardAboutFragment;
import app.base.ActivityResultHandler;
import app.base.DrawerSyncRunnable;
import app.base.DrawerToggle;
import app.base.InstallStateListener;
import app.base2.DashboardBaseActivity;
import app.base2.DashboardListener;
import androidx.core.os.BundleKt;
import androidx.activity.result.contract.ActivityResultContracts;
import app.dashboard.listeners.EmergencyContactsFragment;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import app.prefs.SetupSettings;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateManager;
import app.util.DateUtils;
import roster.RosterFragment;
import webview.WebViewFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;

/**
 * Implements the drawer callback interface, so drawer choices arrive in
 * onNavigationDrawerItemSelected as a public/admin flag plus a position number.
 */
public class DashboardActivity extends DashboardBaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, DashboardListener {
    public final static int NO_ACTION = 0;

    /**
     * Created in onCreate with this activity and registered on updateManager; kept in a field so
     * onDestroy can unregister the very same instance.
     */
    public InstallStateUpdatedListener installStateListener;
    /**
     * Obtained in onCreate and read again by onResume, by the install button in
     * showUpdateReadyDialog and by onDestroy. If DateUtils.getAppComponent throws, it stays null.
     */
    public AppUpdateManager updateManager;

    /**
     * Assigned in onCreate before the first event is logged; every analytics call in this class
     * goes through this instance.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Built in onCreate after the layout is inflated; both web-login drawer items read the admin
     * URL from it.
     */
    public SetupSettings setupSettings;

    /**
     * True when a view with id container_detail exists in the current view hierarchy, false
     * otherwise; the boxed result is never null.
     */
    public Boolean hasDetailContainer() {
        if (findViewById(R.id.container_detail) != null) {
            return true;
        }
        return false;
    }

    /**
     * Tapping the positive button dismisses the sheet and then calls completeUpdate, so
     * updateManager must already be set by then. If the layout lacks the content or button view,
     * the sheet still shows, just without that text or action. Any exception while building or
     * showing the sheet becomes a long toast with its message instead of propagating.
     */
    public final void showUpdateReadyDialog() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
            TextView content = bottomSheetDialog.findViewById(R.id.content);
            if (content != null) {
                content.setText(R.string.app_is_ready_to_update);
            }
            Button positiveButton = bottomSheetDialog.findViewById(R.id.btn_positive);
            if (positiveButton != null) {
                positiveButton.setText(R.string.install);
                positiveButton.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    updateManager.completeUpdate();
                });
            }
            bottomSheetDialog.show();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back press action.
     * <p>
     *     1. If the web view has history, loads the prior web view page
     *     2. Otherwise, moves the task to the back
     * </p>
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fragment tagged webViewFragment is considered; with any other fragment on screen,
        // back goes straight to moveTaskToBack, so this handler never finishes the activity or
        // pops fragments.
        if (fragmentManager.findFragmentByTag("webViewFragment") != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("webViewFragment");
            // The tag alone does not guarantee the type; a tagged fragment of another class is
            // treated the same as having no web view.
            if (fragment instanceof WebViewFragment) {
                // canGoBack is read once before goBack, so the second check sees the value from
                // before navigating and exactly one of the two branches runs.
                boolean canGoBack = ((WebViewFragment) fragment).getBinding().webView.canGoBack();
                if (canGoBack) {
                    ((WebViewFragment) fragment).getBinding().webView.goBack();
                }
                if (!canGoBack) {
                    moveTaskToBack(true);
                }
            } else {
                moveTaskToBack(true);
            }
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking for in app update
        try {
            // If anything in this block throws, a toast shows the message and onCreate carries on,
            // so the screen still loads, only without the update check. The success listener runs
            // on the main thread and receives ActivityResultHandler with code 2.
            updateManager = DateUtils.getAppComponent(getBaseContext());
            installStateListener = new InstallStateListener(this);
            updateManager.registerListener(installStateListener);
            // In-App Update
            Task appUpdateInfoTask = updateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ActivityResultHandler(this, 2));
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Obtain the firebase analytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Set an event
        Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin dashboard"));
        mFirebaseAnalytics.logEvent("activity_launch", bundle);

        // Devices where the isTablet resource is true keep free rotation; all others are locked to
        // portrait.
        boolean isDisplayTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isDisplayTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout must be inflated first, because the drawer fragment and drawer_layout looked
        // up below come from it.
        setContentView(R.layout.activity_dashboard);
        activityInstance = this;
        setupSettings = new SetupSettings(this);

        NavigationDrawerFragment drawerFragment =
                (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Set up the drawer.
        drawerFragment.fragmentContainerView  = drawerFragment.getActivity().findViewById(R.id.navigation_drawer);
        drawerFragment.drawerLayout = drawerLayout;
        drawerFragment.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Uses the platform ActionBar from getActionBar; home-as-up and the home button let the
        // toggle built next react to the home icon.
        ActionBar actionBar = drawerFragment.getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Arguments are the owning fragment, its activity, the drawer layout and the two
        // accessibility strings for the open and closed states.
        drawerFragment.drawerToggle = new DrawerToggle(
                drawerFragment,
                drawerFragment.getActivity(),
                drawerFragment.drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // The drawer is opened here only when both flags are false; if either autoSelect or
        // fromSavedState is true, this call leaves it as it is.
        if (!drawerFragment.autoSelect && !drawerFragment.fromSavedState) {
            drawerFragment.drawerLayout.openDrawer(drawerFragment.fragmentContainerView, true);
        }
        // Posting defers DrawerSyncRunnable until the drawer layout's message queue reaches it,
        // which is after onCreate returns; the toggle is then set as the drawer listener so it
        // receives drawer slide and open/close events.
        drawerFragment.drawerLayout.post(new DrawerSyncRunnable(drawerFragment));
        drawerFragment.drawerLayout.setDrawerListener(drawerFragment.drawerToggle);

        // Called only after the drawer toggle and listener are in place.
        setupNavigation();

        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 1)
        );
    }

    @Override
    public void onResume() {
        // Repeats the update check on every resume, with handler code 0 instead of the 2 used in
        // onCreate. Since onResume always follows onCreate, a fresh launch queries update info
        // twice.
        Task appUpdateInfo = updateManager.getAppUpdateInfo();
        appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ActivityResultHandler(this, 0));
        super.onResume();
    }

    @Override
    public void onStart() {
        refreshState();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Both checks are needed because the try block in onCreate can stop before either field is
        // assigned.
        if (updateManager != null && installStateListener != null) {
            updateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    /**
     * With inPublic true the handled positions are 0, 1, 2, 5, 6, 98 and 99; otherwise 0 to 11, 17
     * and 51. Any other position does nothing. Fragment cases replace R.id.container only when no
     * fragment with that tag exists yet, so picking the current item again keeps the existing
     * fragment but still logs an analytics event.
     */
    @Override
    public void onNavigationDrawerItemSelected(Boolean inPublic, int drawerSelection) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (inPublic) {
            switch (drawerSelection) {
                case 0:
                    // Public fragment cases clear isAdminView and call refreshState after the
                    // switch; the admin fragment cases below set isAdminView and do not call
                    // refreshState.
                    isAdminView = false;

                    if (fragmentManager.findFragmentByTag("zenteTecFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.container,
                                    new ZenteTecFragment(), "zenteTecFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle0 = BundleKt.bundleOf(new kotlin.Pair<>("value", "public schedule"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle0);

                    refreshState();
                    break;
                case 1:
                    isAdminView = false;

                    if (fragmentManager.findFragmentByTag("publicScoreFragment") == null) {
                        // The same ScoreFragment class as admin case 2, told apart by the
                        // argIsPublic argument and its own tag, so the public and admin instances
                        // are found separately.
                        ScoreFragment fragment = new ScoreFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("argIsPublic", true);
                        fragment.setArguments(args);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                fragment, "publicScoreFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle1 = BundleKt.bundleOf(new kotlin.Pair<>("value", "public score"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle1);

                    refreshState();
                    break;
                case 2:
                    isAdminView = false;

                    if (fragmentManager.findFragmentByTag("publicRosterFragment") == null) {
                        RosterFragment fragment = new RosterFragment();
                        Bundle args = new Bundle();
                        // The flag goes under the key argsIsPublic; the fragment sees it only if
                        // it reads this exact key from its arguments.
                        args.putBoolean("argsIsPublic", true);
                        fragment.setArguments(args);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                fragment, "publicRosterFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle2 = BundleKt.bundleOf(new kotlin.Pair<>("value", "public roster"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle2);

                    refreshState();
                    break;
                case 5:
                    // Opens the admin URL in whatever app handles ACTION_VIEW. If getAdminUrl,
                    // parsing or startActivity throws, for instance when no app handles the
                    // intent, a short toast appears and no event is logged.
                    try {
                        String url = setupSettings.getAdminUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                        // Set an event
                        Bundle bundleweb = new Bundle();
                        bundleweb.putString("value", "web login");
                        mFirebaseAnalytics.logEvent("activity_launch", bundleweb);
                    } catch (Exception e) {
                        Toast.makeText(this, "Can't open web login", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 6:
                    // Shows the same About fragment, under the same tag, as admin case 10, and
                    // like it sets isAdminView to true.
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("aboutFragment") == null) {
                        DashboardAboutFragment fragment = new DashboardAboutFragment();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                fragment, "aboutFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle6 = BundleKt.bundleOf(new kotlin.Pair<>("value", "about"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle6);
                    refreshState();
                    break;
                case 98:
                    // Starts the DashboardActivity from the newpv.main package; NEW_TASK with
                    // CLEAR_TASK removes every activity in the current task, this one included, so
                    // that activity becomes the new root.
                    Intent sidebarNewPvIntent = new Intent(this, com.telmerix.activityscheduler.newpv.main
                                    .DashboardActivity.class);
                    sidebarNewPvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(sidebarNewPvIntent);
                    break;
                case 99:
                    // Starts the form screen on top of this one without logging an event.
                    startActivity(new Intent(this, FormActivity.class));
                    break;
            }
        } else {
            switch (drawerSelection) {
                case 0:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("scheduleFragment") == null) {
                        SchedulesFragment fragment = new SchedulesFragment();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.container,
                                    fragment, "scheduleFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle0 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin cnc schedule"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle0);
                    break;
                case 1:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("schoolOnlyScheduleFragment") == null) {
                        // Uses the ZenteTecFragment from app.schedule3, not the imported class of
                        // the same name that public case 0 shows.
                        app.schedule3.ZenteTecFragment fragment = new app.schedule3.ZenteTecFragment();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.container,
                                    fragment, "schoolOnlyScheduleFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle1 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin so schedule"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle1);
                    break;
                case 2:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("scoreFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                new ScoreFragment(), "scoreFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle2 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin score"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle2);
                    break;
                case 3:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("emergencyContactFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                new EmergencyContactsFragment(), "emergencyContactFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle3 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin student info"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle3);
                    break;
                case 4:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("rosterFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                new RosterFragment(), "rosterFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle4 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin roster"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle4);
                    break;
                case 5:
                    isAdminView = true;
                    // Attendance opens as a separate activity, yet the event is still logged under
                    // fragment_switch.
                    startActivity(new Intent(this, AttendanceActivity.class));
                    // Set an event
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("value", "admin take attendance");
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle5);
                    break;
                case 6:
                    // overridePendingTransition(0, 0) turns off the transition animation for this
                    // switch; this activity is not finished and stays below the public dashboard.
                    startActivity(new Intent(this, PublicDashboardActivity.class));
                    overridePendingTransition(0, 0);
                    break;
                case 7:
                    try {
                        String url = setupSettings.getAdminUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                        // Set an event
                        Bundle bundleweb = new Bundle();
                        bundleweb.putString("value", "web login");
                        mFirebaseAnalytics.logEvent("activity_launch", bundleweb);
                    } catch (Exception e) {
                        Toast.makeText(this, "Can't open web login", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 8:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("messageCenterFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                new MessageCenterFragment(), "messageCenterFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle8 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin message center"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle8);
                    break;
                case 9:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("postponeGloballyFragment") == null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.container,
                                    new PostponeFragment(), "postponeGloballyFragment");
                            transaction.commit();
                    }
                    // Set an event
                    Bundle bundle9 = BundleKt.bundleOf(new kotlin.Pair<>("value", "admin postpone/cancel globally"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle9);
                    break;
                case 10:
                    isAdminView = true;
                    if (fragmentManager.findFragmentByTag("aboutFragment") == null) {
                        DashboardAboutFragment fragment = new DashboardAboutFragment();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container,
                                fragment, "aboutFragment");
                        transaction.commit();
                    }
                    // Set an event
                    Bundle bundle10 = BundleKt.bundleOf(new kotlin.Pair<>("value", "about"));
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle10);
                    break;
                case 11:
                    // Opens the management screen without changing isAdminView or logging an
                    // event.
                    startActivity(new Intent(this, ManageActivity.class));
                    break;
                case 17:
                    isAdminView = true;
                    // Opens a fixed external page through ACTION_VIEW; no analytics event is
                    // logged for it.
                    Intent pageIntent = new Intent(Intent.ACTION_VIEW);
                    pageIntent.setData(Uri.parse("https://www.vendor.example/page/3265/441"));
                    startActivity(pageIntent);
                    break;
                case 51:
                    isAdminView = true;
                    // Launches the same AttendanceActivity as case 5, told apart only by the
                    // report extra set to true.
                    Intent intent = new Intent(this, AttendanceActivity.class);
                    Bundle extras = new Bundle();
                    extras.putBoolean("report", true);
                    intent.putExtras(extras);
                    startActivity(intent);
                    // Set an event
                    Bundle bundle51 = new Bundle();
                    bundle51.putString("value", "admin view attendance reports");
                    mFirebaseAnalytics.logEvent("fragment_switch", bundle51);
                    break;
            }
        }
    }
}
