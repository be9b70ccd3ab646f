/*
 * Observes two values for the manage screen: with kind 0 a String becomes the support action bar's
 * title, and with any other kind a Boolean shows or hides the loading view in the activity's
 * binding.
 */
package app.form;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;

import app.databinding.EditFormBinding2;
import kotlin.jvm.internal.Intrinsics;

public final class ManageActivityObserver implements Observer {
    /**
     * Fixed at construction; only 0 is tested, so every other value takes the loading branch.
     */
    public final int kind;
    public final ManageActivity activity;

    public ManageActivityObserver(ManageActivity manageActivity, int kind) {
        this.kind = kind;
        this.activity = manageActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ManageActivity titleHost = this.activity;
                String title = (String) obj;
                Intrinsics.checkNotNullParameter(titleHost, "this$0");
                androidx.appcompat.app.ActionBar actionBar = titleHost.getSupportActionBar();
                // If `getSupportActionBar()` gives null, the title update is skipped instead of failing.
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
                return;
            default:
                ManageActivity loadingHost = this.activity;
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(loadingHost, "this$0");
                // A null Boolean fails here with the Kotlin null check before it could be unboxed.
                Intrinsics.checkNotNullExpressionValue(show, "show");
                boolean visible = show;
                // The binding is read once, but the uninitialised check runs inside each branch,
                // so a missing binding fails whether the view is being shown or hidden.
                EditFormBinding2 binding = loadingHost.binding;
                if (visible) {
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.loadingView.show();
                } else {
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.loadingView.hide();
                }
                return;
        }
    }
}
