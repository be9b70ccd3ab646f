package app.form;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;

import app.databinding.EditFormBinding2;
import fb.Intrinsics;

/**
 * Kind 0 observes the screen title, and any other kind a Boolean that drives `loadingView`.
 */
public final class ManageActivityObserver implements Observer {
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
                int titleDefaultIndex = ManageActivity.DEFAULT_INDEX;
                Intrinsics.e(titleHost, "this$0");
                e.a_2 actionBar = titleHost.G();
                // If `G()` gives null, the title update is skipped instead of failing.
                if (actionBar != null) {
                    actionBar.q(title);
                }
                return;
            default:
                ManageActivity loadingHost = this.activity;
                Boolean show = (Boolean) obj;
                int loadingDefaultIndex = ManageActivity.DEFAULT_INDEX;
                Intrinsics.e(loadingHost, "this$0");
                Intrinsics.d(show, "show");
                boolean visible = show;
                EditFormBinding2 binding = loadingHost.binding;
                // `binding` is checked in each branch, so an unset binding fails whether the value
                // is true or false.
                if (visible) {
                    if (binding == null) {
                        Intrinsics.j("binding");
                        throw null;
                    }
                    binding.loadingView.b();
                } else {
                    if (binding == null) {
                        Intrinsics.j("binding");
                        throw null;
                    }
                    binding.loadingView.a();
                }
                return;
        }
    }
}
