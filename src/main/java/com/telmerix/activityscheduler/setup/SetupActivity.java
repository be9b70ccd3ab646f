/*
 * Hosts the setup flow. On first creation it locks phones to portrait, inflates the setup layout
 * and adds a StateSelectionFragment that receives the launching intent's extras. The options menu
 * sets up a search field so that its Done key dismisses the soft keyboard. The home button goes
 * through onBackPressed, which also dismisses the keyboard before the normal back handling runs.
 */
package com.telmerix.activityscheduler.setup;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import app.setup.StateSelectionFragment;

public class SetupActivity extends FragmentActivity {

    /**
     * Uses the decor view's window token, so the keyboard is hidden for the whole window whichever
     * child view holds focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling, so it does not stay open after
        // a fragment is popped or the activity finishes.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// isTablet is a boolean resource, so the portrait lock applies only where that resource
		// evaluates to false.
		if (!this.getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        setContentView(R.layout.activity_setup);

        // A non-null bundle means the fragment manager restores the existing fragment itself, so
        // adding another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new StateSelectionFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setup, menu);

        MenuItem searchItem = menu.findItem(R.id.setup_action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Finds the search view's inner text field by its platform resource name,
        // android:id/search_src_text.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        // IME_ACTION_DONE makes the keyboard show a Done key; the listener returns false, so the
        // action is not consumed and the search view still gets its default handling after the
        // keyboard is hidden.
        textView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
