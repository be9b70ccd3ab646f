/*
 * Hosts the signed-out dashboard: it logs a launch event, locks phones to portrait, then wires the
 * navigation drawer fragment from its layout to the drawer layout, the action bar and a drawer
 * toggle. The fragment reports each menu choice back through onNavigationItemSelected as a type
 * code. For each code this activity either swaps a tagged content fragment into the navigation
 * container or starts another activity or a browser. Content switches and some launches are logged
 * to Firebase Analytics under a "value" parameter.
 */
package com.telmerix.activityscheduler.publicview;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.about.DashboardAboutFragment;
import base.UpdateCheckActivity2;
import app.dialog.DialogHelper;
import app.dashboard.NavigationDrawerToggle;
import app.dashboard.NavigationRefreshTask;
import app.prefs.SetupSettings;
import app.schedule2.ScoreFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;

import zentetec.ZenteTecFragment;

import roster.RosterFragment;

/**
 * Must implement NavigationCallbacks, because the navigation fragment casts its host to that
 * interface in onAttach and throws if the cast fails.
 */
public class PublicDashboardActivity extends UpdateCheckActivity2 implements PublicDashboardNavigationFragment.NavigationCallbacks {

    /**
     * Setup preferences, read later when the web login item is chosen to get the admin URL.
     */
    public SetupSettings session;

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(this);

        // Launches are logged as activity_launch with a "value" naming the screen, the same shape
        // used for the web login launch below.
        Bundle launchBundle = new Bundle();
        launchBundle.putString("value", "public dashboard");
        analytics.logEvent("activity_launch", launchBundle);

        // Only devices whose isTablet resource is false are forced to portrait; tablets keep the
        // default orientation behaviour.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_publicdashboard);

        // A caller can pass from_login=true to show a no-permission message on arrival; missing
        // extras or a missing key show nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("from_login", false)) {
                DialogHelper.showMessageDialog(this, "", getString(R.string.no_permission_private_view));
            }
        }
        session = new SetupSettings(this);

        // Setup navigation
        PublicDashboardNavigationFragment fragment = (PublicDashboardNavigationFragment)
                getSupportFragmentManager().findFragmentById(R.id.activity_publicdashboard_navigation_drawer);
        // The fragment's drawer fields are filled in here rather than by the fragment itself, so
        // the fragment must null-check them until this code has run.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_publicdashboard_navigation_drawer_layout);
        // drawerView is the fragment's own container view, which the fragment later passes to
        // closeDrawer.
        fragment.drawerView = fragment.getActivity().findViewById(R.id.activity_publicdashboard_navigation_drawer);
        fragment.drawerLayout = drawerLayout;
        fragment.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        ActionBar actionBar = fragment.getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The toggle links the action bar home button to the drawer; the fragment forwards
        // configuration changes and option item taps to it.
        fragment.drawerToggle = new NavigationDrawerToggle(
                fragment,
                fragment.getActivity(),
                fragment.drawerLayout,
                R.drawable.ic_drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // post defers NavigationRefreshTask until after the current UI-thread work, so it runs
        // once onCreate has finished.
        fragment.drawerLayout.post(new NavigationRefreshTask(fragment));
        // Registering the toggle as listener lets drawer open, close and slide events reach it.
        fragment.drawerLayout.setDrawerListener(fragment.drawerToggle);

        setupDrawerActions();
    }

    @Override
    public void onStart() {
        refreshAccountState();
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity stays
        // alive and is not closed.
        moveTaskToBack(true);
    }

    /**
     * item is a DrawerItem type code taken from the menu arrays, not a list position; values
     * without a case do nothing.
     */
    @Override
    public void onNavigationItemSelected(int item) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (item) {
            case 0: {
                //Public schedule
                aboutShown = false;
                // If a fragment with this tag already exists no replace happens, so choosing the
                // item again keeps the current fragment and its state; the analytics event is
                // logged either way.
                Fragment fragment = fragmentManager.findFragmentByTag("zenteTecFragment");
                if (null == fragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_publicdashboard_navigation_container, new ZenteTecFragment(), "zenteTecFragment");
                    fragmentTransaction.commit();
                }
                Bundle bundle = new Bundle();
                bundle.putString("value", "public schedule");
                analytics.logEvent("fragment_switch", bundle);
                break;
            }
            case 1: {
                aboutShown = false;
                Fragment fragment = fragmentManager.findFragmentByTag("publicScoreFragment");
                if (null == fragment) {
                    // A new score fragment gets argIsPublic=true in its arguments to mark that it
                    // was opened from the public view.
                    fragment = new ScoreFragment();
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putBoolean("argIsPublic", true);
                    fragment.setArguments(fragmentBundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_publicdashboard_navigation_container, fragment, "publicScoreFragment");
                    fragmentTransaction.commit();
                }
                Bundle bundle = new Bundle();
                bundle.putString("value", "public score");
                analytics.logEvent("fragment_switch", bundle);
                break;
            }
            case 2: {
                aboutShown = false;
                Fragment fragment = fragmentManager.findFragmentByTag("publicRosterFragment");
                if (null == fragment) {
                    fragment = new RosterFragment();
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putBoolean("argsIsPublic", true);
                    fragment.setArguments(fragmentBundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_publicdashboard_navigation_container, fragment, "publicRosterFragment");
                    fragmentTransaction.commit();
                }
                Bundle bundle = new Bundle();
                bundle.putString("value", "public roster");
                analytics.logEvent("fragment_switch", bundle);
                break;
            }
            case 3: {
                //Login
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            }
            case 4: {
                //Dashboard
                Intent intent = new Intent(this, DashboardActivity.class);
                // The two flags are separate bits, so adding them gives the same value as OR-ing
                // them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Passing 0 for both animations switches to the dashboard with no transition
                // animation.
                overridePendingTransition(0, 0);
                break;
            }
            case 5: {
                //Web Login
                try {
                    String url = session.getAdminUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                    Bundle bundle = new Bundle();
                    bundle.putString("value", "web login");
                    analytics.logEvent("activity_launch", bundle);
                } catch (Exception e) {
                    Toast.makeText(this, "Can't open web login", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 6: {
                //About
                aboutShown = true;
                Fragment fragment = fragmentManager.findFragmentByTag("aboutFragment");
                if (null == fragment) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_publicdashboard_navigation_container, new DashboardAboutFragment(), "aboutFragment");
                    fragmentTransaction.commit();
                }
                Bundle bundle = new Bundle();
                bundle.putString("value", "about");
                analytics.logEvent("fragment_switch", bundle);
                break;
            }
            // Type 99 comes from the health screening drawer row and opens the form screen.
            case 99:
                //Move to health screening activity
                Intent intent = new Intent(this, FormActivity.class);
                startActivity(intent);
                break;
        }
    }
}
