/*
 * Hosts ChooseDestinationFragment over the whole content area, passing the launching intent's
 * extras as its arguments, and serves as that fragment's DestinationHost. onAttachFragment hands
 * the activity to each attaching ChooseDestinationFragment through its host field, so the fragment
 * can call back into it. Season and user preference objects are created in onCreate and kept in
 * public fields. Back, whether from the system or the action bar home button, hides the soft
 * keyboard before the normal back handling.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.prefs.SetupSettings;
import app.prefs.UserSettings;

public class SendEmailActivity extends FragmentActivity implements ChooseDestinationFragment.DestinationHost {

    public SetupSettings seasonStore;              //Current season shared preferences
    public UserSettings userStore;                  //Current user shared preferences

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference objects are set before the fragment transaction is committed.
        seasonStore = new SetupSettings(this);
        userStore = new UserSettings(this);

        Fragment emailDestinationFragment = new ChooseDestinationFragment();
        // When the intent has no extras, the fragment's arguments are null.
        emailDestinationFragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // No layout is set for this activity, so the fragment is placed in the window's root
        // content view.
        fragmentTransaction.replace(android.R.id.content, emailDestinationFragment, "emailDestinationFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Other fragment types are ignored; only a ChooseDestinationFragment gets its host set,
        // whether newly added or restored by the system.
        if (fragment instanceof ChooseDestinationFragment) {
            ((ChooseDestinationFragment) fragment).host = this;
        }
    }

    /**
     * What happens when the user clicks on the back button in the action bar
     *
     * @param item the back button
     * @return true if the item was handled here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Home is consumed here, so it does not also reach the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        // Keyboard hiding runs first, so no soft keyboard is left open over the screen that back
        // returns to.
        super.onBackPressed();
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so no focused view needs to be
     * found.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
