/*
 * Reads mode, oobCode and continueUrl from the link that a dynamic-link lookup returns, and hands
 * the code to the matching FirebaseAuth call. The same class also serves as the failure listener
 * of the recover and reset calls, where variant tells onFailure which message to show. Each auth
 * Task gets its own success handler. The instances built inside onSuccess are only registered as
 * failure listeners.
 */
package app.screening;

import android.net.Uri;

import androidx.databinding.ViewDataBinding;

import app.auth.AuthActionSuccessHandler;
import app.callbacks.CallbackDispatcher;
import app.dispatch.TypedCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.ActionCodeResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;

/**
 * Runs the Firebase e-mail action carried by a dynamic link (verify, reset, recover)
 * and reports failed reset and recover actions.
 */
public final class ActionLinkHandler implements OnSuccessListener, OnFailureListener {

    /**
     * 1 picks the recover message in onFailure; any other value picks the reset message.
     */
    public final int variant;
    /**
     * Supplies the binding whose root view anchors the Snackbar, and is passed on to the auth
     * callbacks created in onSuccess.
     */
    public final FormActivity activity;

    public ActionLinkHandler(FormActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        switch (variant) {
            case 1:
                {
                    ViewDataBinding viewDataBinding = activity.binding;
                    // A failed recover stays on screen longer than a failed reset.
                    Snackbar.make(viewDataBinding.getRoot(), "Recover failed", Snackbar.LENGTH_LONG).show();
                    return;
                }
            default:
                {
                    ViewDataBinding viewDataBinding = activity.binding;
                    Snackbar.make(viewDataBinding.getRoot(), "Reset failed", Snackbar.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * Expects the PendingDynamicLinkData from the dynamic-link Task. A null result, a link without
     * a URI or a missing mode parameter ends the method without starting any auth call.
     */
    @Override
    public void onSuccess(Object o) {
        FormActivity act = activity;
        PendingDynamicLinkData data = (PendingDynamicLinkData) o;
        Uri uri = data == null ? null : data.getLink();
        if (uri != null) {
            String mode = uri.getQueryParameter("mode");
            String code = uri.getQueryParameter("oobCode");
            String str = uri.getQueryParameter("continueUrl");
            if (mode != null) {
                // Dispatch on the action mode by its hash code
                int hashCode = mode.hashCode();
                // Each branch also checks mode.equals, so only the exact strings verifyEmail,
                // resetPassword and recoverEmail start an action; any other mode does nothing.
                if (hashCode != -1972488541) {
                    if (hashCode != -24412918) {
                        if (hashCode == 1955654808 && mode.equals("recoverEmail")) {
                            FirebaseAuth auth = FirebaseAuth.getInstance();
                            // A missing oobCode is replaced with an empty string rather than
                            // passed on as null, and the same holds in the other two branches.
                            Task<ActionCodeResult> resetCode = auth.checkActionCode(code == null ? "" : code);
                            resetCode.addOnSuccessListener(AuthActionSuccessHandler.RECOVER_EMAIL).addOnFailureListener(new ActionLinkHandler(act, 1));
                        }
                    } else if (mode.equals("resetPassword")) {
                        FirebaseAuth auth = FirebaseAuth.getInstance();
                        Task<String> resetCode = auth.verifyPasswordResetCode(code == null ? "" : code);
                        TypedCallback result = new TypedCallback(code, act);
                        resetCode.addOnSuccessListener(result).addOnFailureListener(new ActionLinkHandler(act, 2));
                    }
                } else if (mode.equals("verifyEmail")) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    // Without continueUrl the e-mail is empty; with a continueUrl that has no
                    // email parameter, getQueryParameter gives null.
                    String email = str == null ? "" : Uri.parse(str).getQueryParameter("email");
                    Task<Void> resetCode = auth.applyActionCode(code == null ? "" : code);
                    CallbackDispatcher result = new CallbackDispatcher(act, email, auth);
                    // Unlike reset and recover, a failed verification goes to a TypedCallback
                    // built with the auth instance rather than to an ActionLinkHandler.
                    TypedCallback fail = new TypedCallback(act, auth);
                    resetCode.addOnSuccessListener(result).addOnFailureListener(fail);
                }
            }
        }
    }
}
