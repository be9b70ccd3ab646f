/*
 * Shows the email recipient picker. It takes the recipient lists from the launching intent and
 * passes the same extras to a MessageCenterListFragment. The fragment's callback replaces the
 * three list fields whenever the selection changes. When the user leaves by back or by the home
 * arrow, onBackPressed sets result code 200 with those lists, under the same keys they arrived
 * with. The action bar title counts the direct recipients plus the selected custom addresses.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class ChooseEmailDestinationActivity extends FragmentActivity {

    /**
     * These three lists hold the current selection. They start as the intent's extras and are
     * replaced by the fragment's lists on each callback.
     */
    public ArrayList<String> emailTo;
    public ArrayList<String> customEmails;
    public ArrayList<String> selectedCustomEmails;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bundleEmailTo", emailTo);
        intent.putStringArrayListExtra("bundleEmailCustomEmails", customEmails);
        intent.putStringArrayListExtra("bundleSelectedCustomEmails", selectedCustomEmails);

        // setResult must run before super.onBackPressed, which finishes the activity and delivers
        // the result.
        setResult(200, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep their orientation.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_choose_email_destination);

        this.emailTo = getIntent().getStringArrayListExtra("bundleEmailTo");
        this.customEmails = getIntent().getStringArrayListExtra("bundleEmailCustomEmails");
        this.selectedCustomEmails = getIntent().getStringArrayListExtra("bundleSelectedCustomEmails");

        if (getActionBar() != null) {
            // For example, 3 direct recipients and 2 selected custom addresses give a count of 5.
            // Both lists must be present in the intent, because their sizes are read here.
            getActionBar().setTitle(getString(R.string.strings_activity_choose_email_destination_title, this.emailTo.size() + this.selectedCustomEmails.size()));
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        // The callback is assigned before the fragment is committed, so it is in place before the
        // fragment can report a selection.
        Fragment fragment = new MessageCenterListFragment();
        ((MessageCenterListFragment) fragment).callback = new MessageCenterListFragment.DestinationCallback() {
            // Keeps the latest selection for onBackPressed and shows its size in the title, as
            // the text-message picker does.
            @Override
            public void setRecipients(ArrayList<String> emailTo, ArrayList<String> customEmails, ArrayList<String> selectedCustomEmails) {
                ChooseEmailDestinationActivity.this.emailTo = emailTo;
                ChooseEmailDestinationActivity.this.customEmails = customEmails;
                ChooseEmailDestinationActivity.this.selectedCustomEmails = selectedCustomEmails;
                if (getActionBar() != null) {
                    getActionBar().setTitle(getString(R.string.strings_activity_choose_email_destination_title, emailTo.size() + selectedCustomEmails.size()));
                }
            }
        };

        Bundle bundle = getIntent().getExtras();
        // The fragment receives all of the activity's extras, including the three lists.
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_choose_email_destination_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow takes the same path as back, so it also returns the selection.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
