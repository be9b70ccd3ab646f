package app.dispatch;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener of the health-screening sign-out: the signed-out state is already shown, so
 * nothing is left to do. One shared instance.
 */
public final class SignOutSuccessListener implements OnSuccessListener<Void> {
    public static final SignOutSuccessListener INSTANCE = new SignOutSuccessListener();

    private SignOutSuccessListener() {
    }

    @Override
    public void onSuccess(Void unused) {
    }
}
