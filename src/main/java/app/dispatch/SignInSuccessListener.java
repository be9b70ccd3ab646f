package app.dispatch;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener of the health-screening sign-out: the signed-out state is already shown, so
 * nothing is left to do. One shared instance.
 */
public final class SignInSuccessListener implements OnSuccessListener<Void> {
    public static final SignInSuccessListener INSTANCE = new SignInSuccessListener();

    private SignInSuccessListener() {
    }

    @Override
    public void onSuccess(Void unused) {
    }
}
