package com.telmerix.activityscheduler;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.base.ForgetPasswordFragment;

/**
 * Hosts the password reset form. Its school row opens the school chooser in the same container;
 * the school picked there is kept in selectedSchool ({id, name}) for the form.
 */
public class ForgetPasswordActivity extends FragmentActivity {
    public String[] selectedSchool;

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.activity_forgetpassword_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_forgetpassword_container, new ForgetPasswordFragment()).commit();
        }
    }

    /** The school chooser shows its search and refresh items in this menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setup, menu);
        menu.findItem(R.id.setup_action_search).setVisible(false);
        menu.findItem(R.id.setup_action_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
