/*
 * Password-reset screen: it shows the selected school, reads an email address, and on the menu's
 * send action runs a loader that posts the email, school id and genie id to the forgot-password
 * endpoint. onCreateView builds the views, the SetupSettings session and a progress dialog that
 * the user cannot cancel. onOptionsItemSelected checks the input, shows the dialog and restarts
 * loader 0. onCreateLoader runs the request on a worker thread, and onLoadFinished dismisses the
 * dialog, reports the outcome and destroys the loader. A school picked in
 * ConferenceSelectionFragment comes back through the host activity's selectedSchool array, which
 * onResume and the loader read in place of the saved school.
 */
package app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.ForgetPasswordActivity;
import com.telmerix.activityscheduler.R;

import app.api.ApiResponse;
import app.client.ApiClient;
import app.client.UserResult;
import app.dialog.DialogHelper;
import app.prefs.SetupSettings;
import app.setup.ConferenceSelectionFragment;

import java.util.HashMap;

import org.json.JSONObject;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import kotlin.text.StringsKt;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks
{
    /**
     * Created in onCreateView; the loader reads the genie id and the fallback school id from it,
     * so it must exist before any load starts.
     */
    public SetupSettings session;
    public EditText emailInput;
    public TextView schoolNameText;
    public ProgressDialog progressDialog;
    public ForgetPasswordActivity host;
    public View schoolView;
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        // A retained instance keeps these fields across configuration changes. Only the views are
        // rebuilt in onCreateView.
        this.setRetainInstance(true);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than ForgetPasswordActivity.
        this.host = (ForgetPasswordActivity)this.getActivity();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflating with a null parent means the container's layout parameters are not applied to
        // the root view.
        final View inflate = layoutInflater.inflate(R.layout.fragment_forgetpassword, null);
        this.host = (ForgetPasswordActivity)this.getActivity();
        this.schoolView = inflate.findViewById(R.id.fragment_forgetpassword_school);
        this.schoolNameText = (TextView)inflate.findViewById(R.id.fragment_forgetpassword_schoolname);
        this.emailInput = (EditText)inflate.findViewById(R.id.fragment_forgetpassword_email);
        this.session = new SetupSettings(this.getActivity());
        (this.progressDialog = new ProgressDialog(this.getActivity(), R.style.custom_loading_dialog)).setMessage("Please wait");
        this.progressDialog.setCancelable(false);
        // Both arguments are constants, and "non_standaloneLiveWith_ads" begins with
        // "non_standalone". The test is therefore true, and the school row gets this fragment as
        // its click listener.
        if (StringsKt.startsWith("non_standaloneLiveWith_ads", "non_standalone", false)) {
            this.schoolView.setOnClickListener(this);
        }
        else {
            this.schoolView.setClickable(false);
        }
        this.schoolNameText.setText(this.session.getSchoolName());
        // Uses the platform action bar, so a theme without one makes getActionBar() return null
        // and these calls throw.
        this.getActivity().getActionBar().setTitle(R.string.reset_password);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActivity().getActionBar().setHomeButtonEnabled(true);
        return inflate;
    }
    
    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        final UserResult userResult = (UserResult) data;
        // The dialog is dismissed before any branch runs, so every outcome, success or failure,
        // clears it.
        this.progressDialog.dismiss();
        if (userResult.success) {
            final ApiResponse apiResponse = (ApiResponse)userResult.user;
            final String successFlag = apiResponse.successFlag;
            // Success needs a non-null flag equal to "success", ignoring case. Any other value
            // shows the server message in a plain dialog.
            if (successFlag != null && successFlag.equalsIgnoreCase("success")) {
                // The BackPressClickListener closes the screen when OK is pressed, so only a
                // confirmed reset leaves the page.
                DialogHelper.showConfirmDialog(this.getActivity(), "", apiResponse.message, "OK", "", new BackPressClickListener(this), null);
            }
            else {
                DialogHelper.showMessageDialog(this.getActivity(), "", apiResponse.message);
            }
        }
        else if (userResult.code == 2) {
            Toast.makeText(this.getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
        }
        else if (userResult.code == 3) {
            Toast.makeText(this.getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
        }
        else if (userResult.code == 1) {
            Toast.makeText(this.getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this.getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
        }
        // A finished loader keeps its result and would deliver it again when the fragment
        // reattaches. Destroying it stops that, and the next send builds a fresh loader through
        // restartLoader.
        this.getLoaderManager().destroyLoader(0);
    }
    
    @Override
    public void onLoaderReset(final Loader loader) {
    }
    
    @Override
    public Loader<UserResult> onCreateLoader(final int n, final Bundle bundle) {
        // loadInBackground runs on a worker thread, so the network request does not block the UI.
        final Loader<UserResult> loader = new AsyncTaskLoader(this.getActivity()) {
            @Override
            public Object loadInBackground() {
                // The host's selectedSchool array holds the id at index 0 and the display name at
                // index 1. For example, {"42", "North High"} sends school id "42" instead of the
                // saved one.
                final String[] selectedSchool = ForgetPasswordFragment.this.host.selectedSchool;
                String schoolId = ForgetPasswordFragment.this.session.getSchoolId();
                if (selectedSchool != null) {
                    schoolId = selectedSchool[0];
                }
                final FragmentActivity activity = ForgetPasswordFragment.this.getActivity();
                final Boolean isTrue = Boolean.TRUE;
                final ApiClient apiClient = new ApiClient(activity, isTrue);
                final String genieId = ForgetPasswordFragment.this.session.getGenieId();
                final String string = ForgetPasswordFragment.this.emailInput.getText().toString();
                try {
                    final HashMap hashMap = new HashMap<>();
                    hashMap.put("mob_conf_genie", genieId);
                    hashMap.put("mob_school_id", schoolId);
                    hashMap.put("mob_email", string);
                    // The action name "mobForgetPasswordASMobile" selects the endpoint, and the
                    // map supplies its form fields. The parsed reply must be a JSONObject, or the
                    // cast throws into the catch below.
                    final JSONObject jsonObject = (JSONObject)apiClient.parseResponse(apiClient.request("mobForgetPasswordASMobile", hashMap));
                    // A missing or JSON-null flag or message becomes a Java null. A null flag
                    // later takes the plain message-dialog path in onLoadFinished.
                    apiClient.objectResult.user = new ApiResponse(jsonObject.isNull("mob_succes_flag") ? null : jsonObject.getString("mob_succes_flag"), jsonObject.isNull("mob_msg") ? null : jsonObject.getString("mob_msg"));
                    // success is set only after parsing succeeds. Any exception skips it, and the
                    // result is left as reportError records it.
                    apiClient.objectResult.success = isTrue;
                }
                catch (Exception ex) {
                    apiClient.reportError(ex);
                }
                // The same objectResult is returned on both paths, so onLoadFinished always gets a
                // UserResult to inspect.
                return apiClient.objectResult;
            }
        };
        // AsyncTaskLoader does not begin loading when the LoaderManager starts it, so without
        // forceLoad loadInBackground would never run and the progress dialog would stay up.
        loader.forceLoad();
        return loader;
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Clears items added by the activity or other fragments, so only the send action from this
        // menu is shown.
        menu.clear();
        menuInflater.inflate(R.menu.menu_fragment_forgetpassword, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_fragment_forgetpassword_send) {
            // Only an empty string is rejected. Text of just spaces, such as "  ", passes and is
            // sent.
            if (this.emailInput.getText().toString().isEmpty()) {
                Toast.makeText(this.getActivity(), "Email address required", Toast.LENGTH_SHORT).show();
            }
            else {
                this.host.hideKeyboard();
                this.progressDialog.show();
                // restartLoader drops any existing loader 0 and its result, so each tap sends a
                // new request.
                this.getLoaderManager().restartLoader(0, null, this);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public void onClick(final View view) {
        if (view == this.schoolView) {
            this.host.hideKeyboard();
            final Fragment fragment = new ConferenceSelectionFragment();
            final Bundle arguments = new Bundle();
            // Only the boolean argument is set here; ConferenceSelectionFragment reads it when it
            // is created.
            arguments.putBoolean("bundleStandaloneChooser", true);
            fragment.setArguments(arguments);
            final FragmentManager fragmentManager = this.getFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so going back plays the
            // reverse slide.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.replace(R.id.activity_forgetpassword_container, fragment, null);
            // Adding to the back stack lets back return to this fragment. Its onResume then shows
            // the school chosen meanwhile.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
    
    @Override
    public void onResume() {
        if (this.host.selectedSchool != null) {
            // Index 1 is the display name. The id at index 0 is read only by the loader when the
            // request is sent.
            this.schoolNameText.setText(this.host.selectedSchool[1]);
        }
        super.onResume();
    }
}
