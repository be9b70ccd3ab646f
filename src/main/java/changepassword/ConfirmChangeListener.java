/*
 * Starts the password change once the user confirms. It builds an ApiClient whose callback is the
 * fragment, gathers ids and passwords from the fragment's fields, and runs a ChangePasswordTask.
 */
package changepassword;

import android.content.DialogInterface;

import app.client.ApiClient;
import app.client.ChangePasswordTask;

public class ConfirmChangeListener implements DialogInterface.OnClickListener {
    public final ChangePasswordFragment fragment;

    public ConfirmChangeListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        ApiClient client = new ApiClient(fragment.getActivity(), Boolean.FALSE);
        client.callback = fragment;

        String userId = fragment.session.getId();
        // Passwords are sent as typed and untrimmed, although the form validated the trimmed
        // values.
        String currentPass = fragment.currentPasswordInput.getText().toString();
        String newPass = fragment.newPasswordInput.getText().toString();
        String coachId = fragment.session.getCoachId();
        String confGenie = fragment.passwordApi.getGenieId();

        client.task = new ChangePasswordTask(client, userId, currentPass, newPass, coachId, confGenie);
        client.task.execute();
    }
}
