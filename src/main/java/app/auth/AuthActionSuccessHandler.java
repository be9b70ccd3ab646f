package app.auth;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.ActionCodeResult;

/**
 * Success listeners of the Firebase e-mail actions a dynamic link starts (ActionLinkHandler).
 * RECOVER_EMAIL: the recover code checked out; there is nothing more to show, so it is only logged.
 */
public enum AuthActionSuccessHandler implements OnSuccessListener<ActionCodeResult> {
    RECOVER_EMAIL;

    @Override
    public void onSuccess(ActionCodeResult result) {
        Log.d("ActionLinkHandler", "recover e-mail code checked, operation " + (result == null ? -1 : result.getOperation()));
    }
}
