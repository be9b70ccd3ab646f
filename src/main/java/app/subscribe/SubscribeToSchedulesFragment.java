/*
 * Collects a subscriber's contact details and sends them, with the chosen teams, to the server. It
 * then fetches the subscribe URLs and hands them to HowToSubscribeFragment. The Next menu item
 * checks the fields, shows a progress dialog and starts loader 0. When that loader succeeds,
 * onLoadFinished stores the SubscribeResult and starts loader 1, whose request reads that token. A
 * successful loader 1 passes the five URLs as arguments and replaces this fragment on the back
 * stack; any failure dismisses the dialog and shows a toast chosen by error code.
 */
package app.subscribe;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import app.client.ApiClient;
import app.client.UserResult;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import app.model.ScheduleItem;
import app.model.SubscribeResult;
import app.model.SubscribeUrls;
import app.prefs.PublicCategory;
import app.prefs.PublicTeam;
import app.prefs.SetupSettings;
import dispatch.FragmentTransactions;

import java.util.HashMap;

import org.json.JSONObject;

public class SubscribeToSchedulesFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<UserResult> {
    public EditText cityEdit;
    public EditText conferenceEdit;
    public EditText emailEdit;
    public EditText nameEdit;
    public EditText otherEdit;
    public RadioButton parentButton;
    /**
     * Supplies the selected teams whose aglId values are joined into the sign-up request.
     */
    public PublicTeam repoHelper;
    public EditText schoolEdit;
    public RadioGroup scheduleTypeGroup;
    public SetupSettings settings;
    public EditText stateEdit;
    /**
     * Set by onLoadFinished from loader 0; loader 1 reads its token, so loader 1 must not start
     * before this is assigned.
     */
    public SubscribeResult subscribeResult;
    /**
     * Source of the category id sent as mob_category.
     */
    public PublicCategory userData;
    /**
     * Shared by the Next handler and both loader results; onLoadFinished dismisses it without a
     * null check, so it must be set before loader 0 starts.
     */
    public ProgressDialog progress = null;
    public RadioButton studentButton = null;
    public RadioButton facultyButton = null;
    public RadioButton blankButton = null;
    public EditText phoneEdit = null;
    public HowToSubscribeFragment howToSubscribeFragment = null;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Choosing one of the three role buttons unchecks blankButton and disables otherEdit, so
        // the free-text field takes input only while blank is chosen.
        if (view == this.parentButton || view == this.studentButton || view == this.facultyButton) {
            this.blankButton.setChecked(false);
            this.otherEdit.setEnabled(false);
        } else if (view == this.blankButton || view == this.otherEdit) {
            this.scheduleTypeGroup.clearCheck();
            this.blankButton.setChecked(true);
            this.otherEdit.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps progress, subscribeResult and the helpers across configuration
        // changes, while onCreateView rebuilds the views each time.
        setRetainInstance(true);
        // The helpers are built once here with the activity context; the loaders and onCreateView
        // read them later.
        this.settings = new SetupSettings(getActivity());
        this.userData = new PublicCategory(getActivity());
        this.repoHelper = new PublicTeam(getActivity());
    }

    @Override // app.loader.LoaderManager.LoaderCallbacks
    public Loader<UserResult> onCreateLoader(int id, Bundle args) {
        Loader<UserResult> loader = null;
        // Id 0 signs up the subscriber and id 1 asks for the subscribe URLs; any other id returns
        // null without starting anything.
        if (id == 0) {
            loader = new AsyncTaskLoader<UserResult>(getActivity()) {
                @Override // app.loader.content.AsyncDataLoader
                public UserResult loadInBackground() {
                    // Joins the team ids with a comma before every id except the first: ids 12,
                    // 40, 7 give 12,40,7, and no teams give an empty string.
                    StringBuilder sb = new StringBuilder();
                    int i = 0;
                    for (ScheduleItem schedule : SubscribeToSchedulesFragment.this.repoHelper.getFilterTeam()) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(schedule.aglId);
                        i++;
                    }
                    // The field text is read when the background work runs, not when Next was
                    // pressed.
                    ApiClient apiClient = new ApiClient(SubscribeToSchedulesFragment.this.getActivity(), true);
                    String genieId = SubscribeToSchedulesFragment.this.settings.getGenieId();
                    String schoolId = SubscribeToSchedulesFragment.this.settings.getSchoolId();
                    String userCategoryId = SubscribeToSchedulesFragment.this.userData.getFilterCategoryId();
                    String fullName = SubscribeToSchedulesFragment.this.nameEdit.getText().toString();
                    String city = SubscribeToSchedulesFragment.this.cityEdit.getText().toString();
                    // The state comes from saved settings, not from stateEdit, which only displays
                    // it with a prefix.
                    String state = SubscribeToSchedulesFragment.this.settings.getStateName();
                    String email = SubscribeToSchedulesFragment.this.emailEdit.getText().toString();
                    String phoneNum = SubscribeToSchedulesFragment.this.phoneEdit.getText().toString();
                    String teamIds = sb.toString();
                    // success is set only after the result object is built, so an exception in the
                    // request, in parsing or on a missing key skips it and goes to reportError
                    // instead.
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mob_conf_genie", genieId);
                        params.put("mob_school_id", schoolId);
                        params.put("mob_category", userCategoryId);
                        params.put("mob_name", fullName);
                        params.put("mob_city", city);
                        params.put("mob_state", state);
                        params.put("mob_email", email);
                        params.put("mob_phone", phoneNum);
                        params.put("mob_agl", teamIds);
                        JSONObject resObj = (JSONObject) apiClient.parseResponse(apiClient.request("mobSignUpSubscriber", params));
                        // isNull turns absent and JSON-null keys into Java null; calling getString
                        // on a missing key would throw JSONException.
                        SubscribeResult result = new SubscribeResult(resObj.isNull("mob_msg") ? null : resObj.getString("mob_msg"), resObj.isNull("mob_subscribe_token") ? null : resObj.getString("mob_subscribe_token"));
                        // The result travels in objectResult.user as a plain object, and
                        // onLoadFinished casts it back to SubscribeResult for id 0.
                        apiClient.objectResult.user = result;
                        apiClient.objectResult.success = true;
                    } catch (Exception ex) {
                        apiClient.reportError(ex);
                    }
                    return apiClient.objectResult;
                }
            };
        } else if (id == 1) {
            loader = new AsyncTaskLoader<UserResult>(getActivity()) {
                @Override // app.loader.content.AsyncDataLoader
                public UserResult loadInBackground() {
                    ApiClient apiClient = new ApiClient(SubscribeToSchedulesFragment.this.getActivity(), true);
                    // The token is null when the sign-up reply had no mob_subscribe_token, and it
                    // is put into params unchanged.
                    String token = SubscribeToSchedulesFragment.this.subscribeResult.token;
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mob_subscribe_token", token);
                        JSONObject resObj = (JSONObject) apiClient.parseResponse(apiClient.request("mobGetSubscribeUrl", params));
                        // Any of the five URLs may be null; HowToSubscribeFragment then reads the
                        // missing ones as empty strings.
                        SubscribeUrls urls = new SubscribeUrls(resObj.isNull("mob_outlook_url") ? null : resObj.getString("mob_outlook_url"), resObj.isNull("mob_ical_url") ? null : resObj.getString("mob_ical_url"), resObj.isNull("mob_gcal_url") ? null : resObj.getString("mob_gcal_url"), resObj.isNull("mob_rss_url") ? null : resObj.getString("mob_rss_url"), resObj.isNull("mob_yahoo_url") ? null : resObj.getString("mob_yahoo_url"));
                        apiClient.objectResult.user = urls;
                        apiClient.objectResult.success = true;
                    } catch (Exception ex) {
                        apiClient.reportError(ex);
                    }
                    return apiClient.objectResult;
                }
            };
        }
        // forceLoad starts the background work at once; an AsyncTaskLoader that does not override
        // onStartLoading never loads on its own.
        if (loader != null) {
            loader.forceLoad();
        }
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.schedules_tools_fragment_subscribetoschedules_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_subscribetoschedules, (ViewGroup) null);
        getActivity().getActionBar().setTitle(R.string.subscribe_to_schedules);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        this.scheduleTypeGroup = (RadioGroup) layout.findViewById(R.id.fragment_subscribetoschedules_radiogroup);
        this.parentButton = (RadioButton) layout.findViewById(R.id.fragment_subscribetoschedules_parent);
        this.studentButton = (RadioButton) layout.findViewById(R.id.fragment_subscribetoschedules_student);
        this.facultyButton = (RadioButton) layout.findViewById(R.id.fragment_subscribetoschedules_faculty);
        this.blankButton = (RadioButton) layout.findViewById(R.id.fragment_subscribetoschedules_blank);
        this.otherEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_other);
        this.nameEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_name);
        this.schoolEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_school);
        this.conferenceEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_conference);
        this.cityEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_city);
        this.stateEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_state);
        this.emailEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_email);
        this.phoneEdit = (EditText) layout.findViewById(R.id.fragment_subscribetoschedules_phone_number);
        this.parentButton.setOnClickListener(this);
        this.studentButton.setOnClickListener(this);
        this.facultyButton.setOnClickListener(this);
        this.blankButton.setOnClickListener(this);
        // The free-text field starts disabled and is enabled only by a tap on blankButton.
        this.otherEdit.setEnabled(false);
        this.otherEdit.setOnClickListener(this);
        // These read-only fields show saved settings with a label prefix; their text is not sent
        // to the server.
        this.schoolEdit.setText("School : " + this.settings.getSchoolName());
        this.conferenceEdit.setText("Conference : " + this.settings.getConfName());
        this.stateEdit.setText("State : " + this.settings.getStateName());
        // This runs only when progress is still set from before the view was rebuilt; a new dialog
        // is then made for the current activity and shown.
        if (this.progress != null) {
            this.progress = new ProgressDialog(getActivity());
            this.progress.setMessage("Getting subscribe URL");
            this.progress.isIndeterminate();
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.show();
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // A dialog that is showing is dismissed but kept in progress, which makes onCreateView
        // show a new one; a dialog that is not showing is dropped.
        if (this.progress != null && this.progress.isShowing()) {
            this.progress.dismiss();
        } else {
            this.progress = null;
        }
        super.onDestroyView();
    }

    @Override // app.loader.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader<UserResult> loader, UserResult result) {
        if (loader.getId() == 0) {
            // When loader 0 succeeds, this chains straight into loader 1 and returns early,
            // leaving the progress dialog up for the second request.
            if (result.success) {
                this.subscribeResult = (SubscribeResult) result.user;
                // restartLoader discards any earlier loader 1, so each sign-up gets a new URL
                // request instead of a cached result.
                getLoaderManager().restartLoader(1, null, this);
                return;
            }
            // progress is not null on this path, because the Next handler set it before starting
            // loader 0.
            this.progress.dismiss();
            showError(result.code);
        } else if (loader.getId() == 1) {
            this.progress.dismiss();
            if (result.success) {
                SubscribeUrls urls = (SubscribeUrls) result.user;
                this.howToSubscribeFragment = new HowToSubscribeFragment();
                Bundle args = new Bundle();
                args.putString("argOutlookURL", urls.outlookUrl);
                args.putString("argICalURL", urls.icalUrl);
                args.putString("argGCalURL", urls.gcalUrl);
                args.putString("argRSSURL", urls.rssUrl);
                args.putString("argRSSYahooURL", urls.yahooUrl);
                this.howToSubscribeFragment.setArguments(args);
                // Both loaders are destroyed before the screen changes, so coming back through the
                // back stack does not hand old results to onLoadFinished again and repeat the
                // navigation.
                getLoaderManager().destroyLoader(0);
                getLoaderManager().destroyLoader(1);
                // Slides HowToSubscribeFragment in from the right and this fragment out to the
                // left; the reverse pair plays when going back.
                FragmentTransaction transaction = FragmentTransactions.beginAnimatedTransaction(getFragmentManager(), R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.zentetec_subscribe_activity_subscribe_container, this.howToSubscribeFragment, null);
                // Putting the transaction on the back stack lets the back button return to this
                // form with its fields retained.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            showError(result.code);
        }
    }

    @Override // app.loader.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader<UserResult> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // For any item other than Next, home goes back through the activity, and every other item
        // is also reported as handled.
        if (itemId != R.id.schedules_tools_fragment_subscribetoschedules_menu_next) {
            if (itemId == android.R.id.home) {
                getActivity().onBackPressed();
                return true;
            }
            return true;
        }
        // The keyboard is hidden whether or not validation passes.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        // nameError marks any empty or malformed required field, not only the name; emailError
        // marks only a failed email pattern.
        boolean nameError = false;
        boolean emailError = false;
        if (!this.nameEdit.getText().toString().isEmpty()) {
            this.nameEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            nameError = true;
            this.nameEdit.setBackgroundColor(Color.parseColor("#fffde7"));
        }
        if (!this.cityEdit.getText().toString().isEmpty()) {
            this.cityEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            nameError = true;
            this.cityEdit.setBackgroundColor(Color.parseColor("#fffde7"));
        }
        // An empty email fails this check and the pattern check below, so it sets both flags and
        // the combined message is shown.
        if (!this.emailEdit.getText().toString().isEmpty()) {
            this.emailEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            nameError = true;
            this.emailEdit.setBackgroundColor(Color.parseColor("#fffde7"));
        }
        if (this.emailEdit.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
            this.emailEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            emailError = true;
            this.emailEdit.setBackgroundColor(Color.parseColor("#fffde7"));
        }
        // The phone must be digits, with an optional leading minus and one optional decimal part:
        // 5551234 passes, while 555-1234 and +15551234 fail.
        if (!this.phoneEdit.getText().toString().isEmpty() && this.phoneEdit.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
            this.phoneEdit.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            nameError = true;
            this.phoneEdit.setBackgroundColor(Color.parseColor("#fffde7"));
        }
        // Every check is repeated here instead of using the flags; the role choice and otherEdit
        // are not checked. Only when all checks pass is the dialog shown and loader 0 started.
        if (!this.nameEdit.getText().toString().isEmpty() && !this.cityEdit.getText().toString().isEmpty() && !this.emailEdit.getText().toString().isEmpty() && !this.phoneEdit.getText().toString().isEmpty() && this.emailEdit.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$") && this.phoneEdit.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
            this.progress = new ProgressDialog(getActivity());
            this.progress.setMessage("Getting subscribe URL");
            this.progress.isIndeterminate();
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.show();
            // restartLoader replaces any earlier loader 0, so each press sends a new sign-up with
            // the current field values.
            getLoaderManager().restartLoader(0, null, this);
            return true;
        } else if (nameError && emailError) {
            Toast.makeText(getActivity(), R.string.all_fields_must_be_filled_and_wrong_email_format, Toast.LENGTH_SHORT).show();
            return true;
        } else if (emailError) {
            Toast.makeText(getActivity(), R.string.wrong_email_format, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            Toast.makeText(getActivity(), R.string.all_fields_must_be_filled, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Maps UserResult codes to toasts: 1 shows no connection, 2 parse failed, 3 timeout, and any
     * other code the unknown message.
     */
    public final void showError(int code) {
        if (code == 2) {
            Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
        } else if (code == 3) {
            Toast.makeText(getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
        } else if (code == 1) {
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
        }
    }
}
