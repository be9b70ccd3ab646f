/*
 * Shows the text-message recipient picker. It reads three phone lists from the launching intent
 * and hosts a MessageCenterThreadFragment that receives the same extras. On leaving, it returns
 * result code 200 with the phone fields as they stand, under the keys it read them from. The title
 * counts the direct numbers plus the selected custom numbers.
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

public class ChooseMessageDestinationActivity extends FragmentActivity {

    /**
     * Current phone selection, filled from the intent in onCreate and returned by onBackPressed.
     */
    public ArrayList<String> phoneTo;
    public ArrayList<String> customPhones;
    public ArrayList<String> selectedCustomPhones;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bundlePhoneTo", phoneTo);
        intent.putStringArrayListExtra("bundleCustomPhones", customPhones);
        intent.putStringArrayListExtra("bundleSelectedCustomPhones", selectedCustomPhones);

        // The result is set before super.onBackPressed finishes the activity.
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
        setContentView(R.layout.activity_choose_message_destination);

        this.phoneTo = getIntent().getStringArrayListExtra("bundlePhoneTo");
        this.customPhones = getIntent().getStringArrayListExtra("bundleCustomPhones");
        this.selectedCustomPhones = getIntent().getStringArrayListExtra("bundleSelectedCustomPhones");

        if (getActionBar() != null) {
            // For example, 4 numbers and 1 selected custom number give 5; both lists must be in
            // the intent, since their sizes are read here.
            getActionBar().setTitle(getString(R.string.strings_activity_choose_message_destination_title, this.phoneTo.size() + this.selectedCustomPhones.size()));
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        Fragment fragment = new MessageCenterThreadFragment();
        ((MessageCenterThreadFragment) fragment).listener = new MessageCenterThreadFragment.DestinationListener() {};

        Bundle bundle = getIntent().getExtras();
        // The fragment reads its arguments from the activity's full extras.
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_choose_message_destination_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back and so also returns the selection.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
