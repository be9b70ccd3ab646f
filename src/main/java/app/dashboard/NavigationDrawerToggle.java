/*
 * Drawer toggle that also hides the soft keyboard when the drawer opens. It reports opening to the
 * fragment's menuRefreshListener as onStarted and closing as onCanceled, but only while that
 * fragment is added.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telmerix.activityscheduler.publicview.PublicDashboardNavigationFragment;

public class NavigationDrawerToggle extends androidx.legacy.app.ActionBarDrawerToggle
{
    /**
     * Owner of the menuRefreshListener that receives the drawer open and close events.
     */
    public final PublicDashboardNavigationFragment fragment;


    public NavigationDrawerToggle(PublicDashboardNavigationFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The drawer view's window token targets whatever keyboard is open in that window; flag 0
        // asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The listener is reached through the fragment, so it is skipped when the fragment is not
        // added; the keyboard is still hidden.
        if (!fragment.isAdded()) {
            return;
        }
        this.fragment.menuRefreshListener.onStarted();
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);

        if (!fragment.isAdded()) {
            return;
        }
        fragment.menuRefreshListener.onCanceled();
    }
}
