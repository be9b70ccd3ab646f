/*
 * Composes one SMS and sends it to a set of phone numbers. The recipients come from the fragment
 * arguments, and in multi-contact mode they can be re-picked through
 * ChooseMessageDestinationActivity, whose result replaces phoneTo and the custom-phone lists.
 * Pressing send normalizes the pooled numbers and runs PhoneProviderTask to look up each number's
 * provider. For every entry that lookup returns, one SendSmsTask runs on the serial executor. Each
 * task stores its result in resultsByPhone and advances the shared sendingDialog.
 * PhoneProviderTask must assign sendingDialog before the send tasks finish, or their progress is
 * not shown.
 */
package app.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ChooseMessageDestinationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.BaseResult;
import app.client.UserListResult;
import app.client.UserResult;
import app.dialog.ProgressMonitorDialog;
import app.model.ListItem;
import app.model.PhoneEntry;
import app.model.SendStatus;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import text.util.MiscUtilsKt;

/**
 * The arguments must be set before onCreateView runs, because it reads isSingleContact, phoneTo
 * and contactMap from them without defaults for the lists.
 */
public class SendMessageFragment extends Fragment {

    public EditText toField, messageField;
    public UserSettings smsSettings;
    public SetupSettings userSession;

    /**
     * Raw phone numbers to send to; in multi-contact mode each is also looked up as a key of
     * contactMap to get the name shown in the To field.
     */
    public ArrayList<String> phoneTo;

    /**
     * Read only from the arguments; true shows raw numbers and hides the chooser, false shows
     * names from contactMap and enables the chooser.
     */
    public Boolean isSingleContact;
    /**
     * Opaque filter values that are received in the arguments and passed unchanged to the chooser
     * activity.
     */
    public String notifyMe, otherData, addressBook, schoolYear, season, teamList, soActivity;
    public boolean allWorksheet;

    public ProgressDialog progressDialog;



    /**
     * Maps a phone number to the name displayed for it in the To field and in the missing-number
     * warning.
     */
    public HashMap<String, String> contactMap;
    /**
     * Filled by each SendSmsTask keyed by phone and cleared when a new provider lookup starts.
     */
    public HashMap<String, UserResult> resultsByPhone;
    /**
     * Assigned by PhoneProviderTask after it shows the dialog, then read by every SendSmsTask to
     * report progress and failures.
     */
    public ProgressMonitorDialog sendingDialog;

    /**
     * Round-tripped through the chooser unchanged; only selectedCustomPhones joins the send pool.
     */
    public ArrayList<String> customPhones;
    public ArrayList<String> selectedCustomPhones;


    public SendMessageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which supplies the send item.
        setHasOptionsMenu(true);
        customPhones = new ArrayList<>();
        selectedCustomPhones = new ArrayList<>();
        // Initialized empty so that onOptionsItemSelected can add selectedCustomPhones before the
        // chooser has ever returned.
        resultsByPhone = new HashMap<>();

        userSession = new SetupSettings(getActivity());
        smsSettings = new UserSettings(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches startActivityForResult in the chooser click handler, and 200 is
        // the result code this fragment treats as a confirmed selection.
        if (resultCode == 200 && requestCode == 1) {
            phoneTo = data.getStringArrayListExtra("bundlePhoneTo");
            customPhones = data.getStringArrayListExtra("bundleCustomPhones");
            selectedCustomPhones = data.getStringArrayListExtra("bundleSelectedCustomPhones");

            // In single mode the To field shows the selected custom numbers first, then phoneTo.
            ArrayList<String> contactPool = new ArrayList<>(selectedCustomPhones);
            contactPool.addAll(phoneTo);
            if (isSingleContact) {
                toField.setText(TextUtils.join(",", contactPool));
            } else {
                // In multi mode phoneTo numbers are shown by name, and numbers missing from
                // contactMap are left out of the text but stay in phoneTo. For example, phoneTo
                // [A, B], a map {A: Ana} and custom [C] give "Ana,C".
                ArrayList<String> phoneList = new ArrayList<>();
                for (String phone : phoneTo) {
                    if (contactMap.containsKey(phone))
                        phoneList.add(contactMap.get(phone));
                }
                phoneList.addAll(selectedCustomPhones);
                toField.setText(TextUtils.join(",", phoneList));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu containing menu_fragment_sending_message_send, which is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_fragment_sending_message, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sending_message, container, false);

        // Stays 0 without arguments; compared with phoneTo.size() to detect contacts lacking a
        // number.
        int totalConactSelected = 0;
        if (getArguments() != null) {
            isSingleContact = getArguments().getBoolean("bundleIsSingleContact", false);
            if (!isSingleContact) {
                notifyMe = getArguments().getString("data_notify_me");
                otherData = getArguments().getString("data_other");
                addressBook = getArguments().getString("data_address_book");
                schoolYear = getArguments().getString("school_year");
                season = getArguments().getString("season");
                teamList = getArguments().getString("team_list");
                soActivity = getArguments().getString("so_activity");
                allWorksheet = getArguments().getBoolean("all_worksheet", false);
                // Unchecked cast of the serialized map; only read in multi-contact mode.
                contactMap = (HashMap<String, String>) getArguments().getSerializable("bundleContactMap");
            }
            phoneTo = getArguments().getStringArrayList("bundlePhoneTo");
            totalConactSelected = getArguments().getInt("bundleContactCount");
        }
        toField = (EditText) rootView.findViewById(R.id.fragment_sending_message_to);
        messageField = (EditText) rootView.findViewById(R.id.fragment_sending_message_message);
        ImageButton chooseButton = (ImageButton) rootView.findViewById(R.id.fragment_sending_message_chooseTo);


        // Same display rule as onActivityResult, minus custom phones, since none have been chosen
        // yet.
        if (isSingleContact) {
            toField.setText(TextUtils.join(",", phoneTo));
        } else {
            ArrayList<String> phoneList = new ArrayList<>();
            for (String phone : phoneTo) {
                if (contactMap.containsKey(phone))
                    phoneList.add(contactMap.get(phone));
            }
            toField.setText(TextUtils.join(",", phoneList));
        }

        if (isSingleContact)
            chooseButton.setVisibility(View.GONE);
        else
            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the filters and the current selections so the chooser can restore
                    // them; its answer comes back through onActivityResult with request code 1.
                    Intent i = new Intent(getActivity(), ChooseMessageDestinationActivity.class);
                    i.putExtra("data_notify_me", notifyMe);
                    i.putExtra("data_other", otherData);
                    i.putExtra("data_address_book", addressBook);
                    i.putExtra("school_year", schoolYear);
                    i.putExtra("season", season);
                    i.putExtra("team_list", teamList);
                    i.putExtra("so_activity", soActivity);
                    i.putExtra("all_worksheet", allWorksheet);
                    i.putStringArrayListExtra("bundlePhoneTo", phoneTo);
                    i.putStringArrayListExtra("bundleCustomPhones", customPhones);
                    i.putStringArrayListExtra("bundleSelectedCustomPhones", selectedCustomPhones);
                    startActivityForResult(i, 1);
                }
            });


        if (!isSingleContact) {

            // Warns when fewer numbers than selected contacts arrived. For example, 5 contacts
            // with numbers [A, B] name both in the toast, while 4 of 5 report only the count.
            if (phoneTo.size() != totalConactSelected) {
                if (phoneTo.size() == 0)
                    Toast.makeText(getActivity(), "Attention, None of the contacts has cellphone numbers", Toast.LENGTH_LONG).show();
                else if (phoneTo.size() == 1)
                    Toast.makeText(getActivity(), "Attention, Out of " + totalConactSelected + " contacts, only " + contactMap.get(phoneTo.get(0)) + " has cellphone numbers", Toast.LENGTH_LONG).show();
                else if (phoneTo.size() == 2)
                    Toast.makeText(getActivity(), "Attention, Out of " + totalConactSelected + " contacts, only " + contactMap.get(phoneTo.get(0)) + " and " + contactMap.get(phoneTo.get(1)) + " has cellphone numbers", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(), "Attention, Out of " + totalConactSelected + " contacts, only " + phoneTo.size() + " has cellphone numbers", Toast.LENGTH_LONG).show();
            }

            // Numbers listed here are removed from phoneTo after the To text was set. They can
            // still appear in that text but are left out of the send pool, and each entry removes
            // only the first matching occurrence.
            ArrayList<String> phoneOther = getArguments().getStringArrayList("bundlePhoneOther");
            if (null != phoneOther) {
                for (String phone : phoneOther) {
                    phoneTo.remove((phone));
                }
            }
        }
        return rootView;
    }

    // Looks up the phone provider of each destination number, then sends the SMS to each
    public class PhoneProviderTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        public BaseResult doInBackground(String... userParams) {
            // A fresh client per run; its listResult carries both the provider entries and the
            // success or error state.
            ApiClient apiClient = new ApiClient(getActivity(), true);

            String genieId = userSession.getGenieId();
            String schoolId = userSession.getSchoolId();

            // The comma-joined normalized numbers built in onOptionsItemSelected.
            String phoneTo = userParams[0];

            try {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("mob_conf_genie", genieId);
                parameters.put("mob_school_id", schoolId);
                parameters.put("mob_phone_list", phoneTo);

                // Expects a JSON array whose elements each become one PhoneEntry, and these
                // entries decide which numbers get an SMS.
                JSONArray response = (JSONArray) apiClient.parseResponse(apiClient.request("mobGetPhoneProvider", parameters));
                for (int i = 0; i < response.length(); ++i) {
                    PhoneEntry phoneEntry = new PhoneEntry(response.getJSONObject(i));
                    apiClient.listResult.users.add(phoneEntry);
                }

                // Reached only if the request and every element parsed; any exception, including a
                // failed cast, goes to reportListError instead.
                apiClient.listResult.success = true;
            } catch (Exception ex) {
                apiClient.reportListError(ex);
            }

            return apiClient.listResult;
        }

        @Override
        public void onPostExecute(BaseResult result) {
            UserListResult listResult = (UserListResult) result;
            // The wait dialog from onPreExecute is dismissed on both the success and the error
            // path.
            progressDialog.dismiss();
            if (listResult.success) {
                int contactCount = listResult.users.size();
                Activity context = getActivity();
                String loadingMessage = getString(R.string.sending_message);
                Presenter actionListener = new Presenter(SendMessageFragment.this);
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(context);
                ProgressBar progressBar = dialog.progressBar;
                // When the dialog has no progress bar yet, the maximum is kept in pendingMax
                // instead; the message below follows the same pattern.
                if (progressBar != null) {
                    progressBar.setMax(contactCount);
                    dialog.scheduleProgressUpdate();
                } else {
                    dialog.pendingMax = contactCount;
                }
                TextView messageView = dialog.messageView;
                if (messageView != null) {
                    messageView.setText(loadingMessage);
                } else {
                    dialog.pendingMessage = loadingMessage;
                }
                // The Presenter bound to this fragment becomes the dialog's dismiss action.
                dialog.onDismissAction = actionListener;
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Published so that each SendSmsTask's onPostExecute can find the dialog.
                sendingDialog = dialog;

                for (ListItem provider : listResult.users) {
                    PhoneEntry phoneItem = (PhoneEntry) provider;
                    SendSmsTask sendSmsTask = new SendSmsTask();
                    // The serial executor runs the sends one after another in list order, and the
                    // message text is read again for each task.
                    sendSmsTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, phoneItem.phone, phoneItem.providerId, messageField.getText().toString());
                }
            } else
                Toast.makeText(getActivity(), listResult.message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPreExecute() {
            // Clears the results of a previous send before the new lookup begins.
            resultsByPhone.clear();
            progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }
    }

    public class SendSmsTask extends AsyncTask<String, Void, BaseResult> {
        /**
         * Recorded in doInBackground and read in onPostExecute to key resultsByPhone and label
         * failures.
         */
        public String phone;

        @Override
        public BaseResult doInBackground(String... userParams) {
            phone = userParams[0];
            ApiClient apiClient = new ApiClient(getActivity(), true);

            String genieId = userSession.getGenieId();
            String schoolId = userSession.getSchoolId();
            // The sender id and email (sent as the subject) come from UserSettings, while the
            // tenant ids come from SetupSettings.
            String userId = smsSettings.getId();

            String phoneNumber = userParams[0];
            String providerId = userParams[1];
            String subject = smsSettings.getEmail();
            String message = userParams[2];

            try {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("mob_conf_genie", genieId);
                parameters.put("mob_school_id", schoolId);
                parameters.put("mob_user_id", userId);
                parameters.put("mob_phone", phoneNumber);
                parameters.put("mob_provider_id", providerId);
                parameters.put("mob_sms_subject", subject);
                parameters.put("mob_sms_message", message);

                JSONObject jsonObject = (JSONObject) apiClient.parseResponse(apiClient.request("mobSendSMS", parameters));
                // The status is stored before the check, so a failed result still carries it. A
                // "failed" status in any letter case throws, which skips the success flag and
                // routes through reportError.
                apiClient.objectResult.user = new SendStatus(jsonObject.getString("status"));
                if(jsonObject.getString("status").equalsIgnoreCase("failed"))
                    throw new Exception("Send failed");
                apiClient.objectResult.success = true;
            } catch (Exception ex) {
                apiClient.reportError(ex);
            }

            return apiClient.objectResult;
        }

        @Override
        public void onPostExecute(BaseResult result) {
            // Stored whether the send succeeded or not; a number sent twice keeps only its last
            // result.
            resultsByPhone.put(phone, (UserResult)result);
            // Progress and failures are shown only while the sending dialog is still visible;
            // results are recorded regardless.
            if(sendingDialog != null && sendingDialog.isShowing()){
                ProgressMonitorDialog dialog = sendingDialog;
                ProgressBar progressBar = dialog.progressBar;
                if (progressBar != null) {
                    progressBar.incrementProgressBy(1);
                    dialog.scheduleProgressUpdate();
                } else {
                    // Without a progress bar yet, the increment is counted in pendingProgress
                    // instead.
                    dialog.pendingProgress++;
                }
                // Each failure adds one "<message>: <phone>" line to extraMessage and, when present,
                // to the visible message.
                if(!result.success){
                    ProgressMonitorDialog failedDialog = sendingDialog;
                    // For example, a message "Send failed" for phone 5551234 becomes "Send failed:
                    // 5551234".
                    String message = String.format("%s: %s", result.message, phone);
                    failedDialog.extraMessage = failedDialog.extraMessage + "\n" + message;
                    TextView messageView = failedDialog.messageView;
                    if (messageView != null) {
                        messageView.append("\n");
                        failedDialog.messageView.append(message);
                    }
                    failedDialog.scheduleProgressUpdate();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the send item is handled here; every item still falls through to the super call.
        if (item.getItemId() == R.id.menu_fragment_sending_message_send) {



            // Hides the soft keyboard using the activity's decor view window token.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            String contacts = toField.getText().toString();
            // The To text is only checked for emptiness. The numbers sent come from phoneTo and
            // selectedCustomPhones, so typed edits to the field are not sent.
            if (contacts.isEmpty()) {
                Toast.makeText(getActivity(), "Destination number is empty", Toast.LENGTH_SHORT).show();
            } else {
                ArrayList<String> contactPool = new ArrayList<>(phoneTo);
                contactPool.addAll(selectedCustomPhones);
                ArrayList<String> normalizedNumbers = new ArrayList<>();
                // Each number is normalized, and any that normalize to an empty string are dropped
                // before the lookup.
                for(String number : contactPool){
                    number = MiscUtilsKt.normalizePhoneNumber(number);
                    if(!number.isEmpty())
                        normalizedNumbers.add(number);
                }
                // Joined with commas into the single parameter that PhoneProviderTask reads as
                // userParams[0].
                String normalizedAllSelections = TextUtils.join(",", normalizedNumbers);
                PhoneProviderTask phoneProviderTask = new PhoneProviderTask();
                phoneProviderTask.execute(normalizedAllSelections);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
