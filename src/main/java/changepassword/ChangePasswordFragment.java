/*
 * Lets the user change their password. The form validates the three fields, and a confirmation
 * dialog hands off to ConfirmChangeListener, which starts the request. This fragment then receives
 * the request's progress, result and errors through ResultCallback. The public session,
 * passwordApi and input fields are read by that listener, so onCreateView must set them before a
 * submit. onStatus opens a progress dialog that onResult and onError both dismiss, so onStatus has
 * to run before either of them.
 */
package changepassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;

import app.callback.ResultCallback;
import app.dialog.DialogHelper;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import app.model.ListItem;
import app.data.MessageResponse;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, ResultCallback {

    public static final int ZERO_CODE = 0;
    /**
     * Shared with ConfirmChangeListener, which reads the user and coach ids from this object.
     */
    public UserSettings session;
    public SetupSettings passwordApi;
    public ProgressDialog progressDialog;
    public TextView currentPasswordInput;
    public TextView newPasswordInput;
    public TextView retypePasswordInput;

    /**
     * Creates a new non-cancelable progress dialog on every call and keeps only the latest one in
     * progressDialog.
     */
    @Override
    public void onStatus(int status) {
        progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        progressDialog.setMessage(getString(R.string.saving));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onResult(int status, ListItem result) {
        // Dismissed first so it closes on both outcomes; a null result leaves the screen without
        // any message.
        progressDialog.dismiss();
        MessageResponse response = (MessageResponse) result;
        if (result != null) {
            // The response counts as successful only when its status equals "success" ignoring
            // case, so "SUCCESS" also passes; a null status would throw here.
            Boolean isOk = (response.status).equalsIgnoreCase("success") ? true : false;

            // On success the three fields are cleared, and the confirmation's OK button leaves the
            // screen through onBackPressed.
            if (isOk) {
                currentPasswordInput.setText("");
                newPasswordInput.setText("");
                retypePasswordInput.setText("");
                DialogHelper.showConfirmDialog(
                        getActivity(),
                        getString(R.string.success),
                        getString(R.string.password_has_been_changed),
                        null,
                        "OK",
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        }
                );
            } else {
                DialogHelper.showMessageDialog(getActivity(),
                        getString(R.string.failed),
                        getString(R.string.failed_to_change_password));
            }
        }
    }

    @Override
    public void onError(int status, int errorCode, String message) {
        progressDialog.dismiss();
        // Error codes map to messages: 1 is no connection, 2 is parse failure, 3 is timeout, and
        // anything else is unknown. Each dialog only closes itself.
        if (errorCode == 2) {
            DialogHelper.showConfirmDialog(
                    getActivity(),
                    getString(R.string.error),
                    getString(R.string.parse_failed),
                    null,
                    null,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else if (errorCode == 1) {
            DialogHelper.showConfirmDialog(
                    getActivity(),
                    getString(R.string.error),
                    getString(R.string.no_connection),
                    null,
                    null,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else if (errorCode == 3) {
            DialogHelper.showConfirmDialog(
                    getActivity(),
                    getString(R.string.error),
                    getString(R.string.timeout),
                    null,
                    null,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            DialogHelper.showConfirmDialog(
                    getActivity(),
                    getString(R.string.error),
                    getString(R.string.unknown),
                    null,
                    null,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_change_password_submit) {
            // Checks run in order and stop at the first failure. Current, new and retype must be
            // non-blank after trimming, and then new and retype must match after trimming, so "abc
            // " and "abc" count as equal.
            if (currentPasswordInput.getText().toString().trim().equals("")) {
                DialogHelper.showMessageDialog(getActivity(),
                        getString(R.string.failed),
                        getString(R.string.current_password_required));
            } else if (newPasswordInput.getText().toString().trim().equals("")) {
                DialogHelper.showMessageDialog(getActivity(),
                        getString(R.string.failed),
                        getString(R.string.new_password_required));
            } else if (retypePasswordInput.getText().toString().trim().equals("")) {
                DialogHelper.showMessageDialog(getActivity(),
                        getString(R.string.failed),
                        getString(R.string.retype_password_required));
            } else if (!newPasswordInput.getText().toString().trim().
                    equals(retypePasswordInput.getText().toString().trim())) {
                DialogHelper.showMessageDialog(getActivity(),
                        getString(R.string.failed),
                        getString(R.string.password_must_same_with_retype_password));
            } else {
                // Only a confirmed dialog starts the request, via ConfirmChangeListener; cancel
                // has no listener and just closes the dialog.
                DialogHelper.showConfirmDialog(getActivity(),
                        "",
                        getString(R.string.password_will_be_changed),
                        getString(R.string.continue_label),
                        getString(R.string.cancel),
                        new ConfirmChangeListener(this),
                        null);
            }
        }
    }

    /**
     * Only calls the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_change_password, null);
        // Requires the host activity to have a platform action bar; if getActionBar() returns
        // null, this line throws.
        getActivity().getActionBar().setTitle(R.string.change_password);

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        // The session and settings objects are built here, so they exist only after the view has
        // been created.
        session = new UserSettings(getActivity());
        passwordApi = new SetupSettings(getActivity());

        currentPasswordInput = (TextView) view.findViewById(R.id.fragment_change_password_current_password);
        newPasswordInput = (TextView) view.findViewById(R.id.fragment_change_password_new_password);
        retypePasswordInput = (TextView) view.findViewById(R.id.fragment_change_password_retype_password);

        Button submit = (Button) view.findViewById(R.id.fragment_change_password_submit);
        submit.setOnClickListener(this);

        // Waits the platform's long animation duration before asking for the soft keyboard on the
        // current-password field. The null check skips this when the fragment has been detached in
        // the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(currentPasswordInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, getResources().getInteger(android.R.integer.config_longAnimTime));

        return view;
    }
}
