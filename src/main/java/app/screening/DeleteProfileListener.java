package app.screening;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.DeleteProfileResultCallback;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.DeleteProfilesResultCallback;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileFragment;

import app.model.UserProfile;

/**
 * "Proceed" of the delete-profile dialog: removes the accounts under the e-mail from the profile's
 * school. Kind 0 is the several-accounts dialog, any other kind the single-account one; each gets
 * its own result callback, which reloads the profiles.
 */
public final class DeleteProfileListener implements DialogInterface.OnClickListener {
    public final ManageProfileFragment fragment;
    public final UserProfile profile;
    public final String email;
    public final int kind;

    public DeleteProfileListener(ManageProfileFragment fragment, UserProfile profile, String email, int kind) {
        this.fragment = fragment;
        this.profile = profile;
        this.email = email;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same loading state as the profile load; the result callback restores it.
        fragment.binding.shimmer.startShimmer();
        fragment.manageViewModel.getSaveEnabled().setValue(true);
        fragment.manageViewModel.getCancelEnabled().setValue(false);
        if (kind == 0) {
            fragment.viewModel.deleteMultiAccount(profile, email, new DeleteProfilesResultCallback(fragment));
        } else {
            fragment.viewModel.deleteMultiAccount(profile, email, new DeleteProfileResultCallback(fragment));
        }
    }
}
