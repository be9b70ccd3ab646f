/*
 * Hosts a SelectModuleFragment seeded with the bundleModule list from the launching intent. It
 * returns result code 200 with the modules and isAll fields when the user leaves through back or
 * the home arrow.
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

public class SelectModuleActivity extends FragmentActivity {

    /**
     * Returned under bundleModuleIsAll; as a boxed Boolean it can be null.
     */
    public Boolean isAll;
    public ArrayList<String> modules;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bundleModule", modules);
        intent.putExtra("bundleModuleIsAll", isAll);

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
        setContentView(R.layout.activity_select_module);

        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.strings_fragment_select_module_selectModule);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        Fragment fragment = new SelectModuleFragment();
        ((SelectModuleFragment) fragment).listener = new SelectModuleFragment.SelectModuleListener() {};

        Bundle bundle = new Bundle();
        // Only bundleModule is forwarded to the fragment, and other extras are not passed on.
        bundle.putStringArrayList("bundleModule", getIntent().getStringArrayListExtra("bundleModule"));
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_select_module_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back and so also returns the result.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
