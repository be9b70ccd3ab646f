package app.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telmerix.activityscheduler.NavigationDrawerFragment;

/**
 * Drawer toggle of the admin dashboard: hides the keyboard when the drawer opens and has the
 * drawer fragment rebuild the options menu on open and close.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    public final NavigationDrawerFragment fragment;

    public DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, openDescRes, closeDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (fragment.isAdded()) {
            fragment.menuListener.onStarted();
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if (fragment.isAdded()) {
            fragment.menuListener.onCanceled();
        }
    }
}
