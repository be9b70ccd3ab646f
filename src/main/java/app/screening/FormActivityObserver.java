/*
 * Applies FormActivity LiveData emissions to the activity's UI, with switchId telling which stream
 * is watched. Id 0 carries the action-bar title, id 1 a loading Boolean that shows or hides the
 * progress bar, and any other id a Person whose arrival stops the shimmer placeholder. Id 1 and
 * the default case need the activity's binding to be set, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.screening;

import app.databinding.FormActivityBinding;
import app.model.Person;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import kotlin.jvm.internal.Intrinsics;

// switchId selects which handler body runs.
public final class FormActivityObserver implements androidx.lifecycle.Observer {
    public final int switchId;
    public final FormActivity owner;

    /**
     * The id must match the type of the LiveData this observer is attached to, since each case
     * casts the value unchecked and a mismatch throws ClassCastException.
     */
    public FormActivityObserver(FormActivity formActivity, int switchId) {
        this.switchId = switchId;
        this.owner = formActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (switchId) {
            case 0: {
                FormActivity activity = this.owner;
                String title = (String) obj;
                int NONE = FormActivity.NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();
                // An activity without an action bar gets no title; the emission is dropped without
                // error.
                if (supportActionBar != null) {
                    supportActionBar.setTitle(title);
                }
                break;
            }
            case 1: {
                FormActivity activity = this.owner;
                Boolean isLoading = (Boolean) obj;
                int NONE = FormActivity.NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null loading value throws NullPointerException here instead of counting as
                // false.
                Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                if (isLoading) {
                    FormActivityBinding binding = activity.binding;
                    if (binding != null) {
                        binding.progressBar.show();
                    } else {
                        // A null binding is fatal: if throwUninitializedPropertyAccessException returns, throw null raises
                        // NullPointerException.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    FormActivityBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        // hide() is the false path, so the progress bar follows each emission; for
                        // example, true then false shows it and then hides it.
                        binding2.progressBar.hide();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                break;
            }
            default: {
                FormActivity activity = this.owner;
                Person person = (Person) obj;
                int NONE = FormActivity.NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The Person is not read. Any emission, including null, reaches shimmerLayout.stopShimmer().
                FormActivityBinding binding = activity.binding;
                if (binding != null) {
                    binding.shimmerLayout.stopShimmer();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            }
        }
    }
}
