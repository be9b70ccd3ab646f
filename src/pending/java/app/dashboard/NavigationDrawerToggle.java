package app.dashboard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telmerix.activityscheduler.publicview.PublicDashboardNavigationFragment;

/**
 * Drawer toggle that also refreshes the fragment's menu on open and close and hides the keyboard.
 */
public class NavigationDrawerToggle extends d1.a_2
{
    public final PublicDashboardNavigationFragment fragment;


    public NavigationDrawerToggle(PublicDashboardNavigationFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        // Set to 1f here and 0f on close, then redrawn.
        this.f.h = 1f;
        this.f.invalidateSelf();
        if(this.d) {
            int contentDescription = this.i;
            if (this.b != null) {
                this.b.c(contentDescription);
            } else {
                ActionBar actionBar = this.a.getActionBar();
                if (actionBar != null) {
                    actionBar.setHomeActionContentDescription(contentDescription);
                }
            }
        }

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before the isAdded check, so the keyboard is hidden even if the fragment has
        // detached.
        imm.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // The callback can arrive after the fragment is detached. The menu listener is only used
        // while the fragment is added.
        if (!fragment.isAdded()) {
            return;
        }
        this.fragment.menuRefreshListener.onDrawerOpened();
    }

    @Override
    public void b(View view) {
        this.f.h = 0f;
        this.f.invalidateSelf();
        if(this.d) {
            // Close uses field h for the description and open uses field i.
            int contentDescription = this.h;
            if (this.b != null) {
                this.b.c(contentDescription);
            } else {
                ActionBar actionBar = this.a.getActionBar();
                if (actionBar != null) {
                    actionBar.setHomeActionContentDescription(contentDescription);
                }
            }
        }

        if (!fragment.isAdded()) {
            return;
        }
        fragment.menuRefreshListener.onDrawerClosed();
    }
}
