/*
 * Click handlers for the manage-profile dialog fragment. Variant 0 opens SetupActivity with the
 * bundleDhsChooser extra set to true, and any other variant navigates to the profile destination
 * through the fragment's NavController.
 */
package app.screening;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileDialogFragment;
import com.telmerix.activityscheduler.setup.SetupActivity;

public final class ManageProfileClickListener implements View.OnClickListener{

    /**
     * 0 starts SetupActivity; every other value, negative ones included, navigates to the profile
     * screen.
     */
    public final int variant;
    public final ManageProfileDialogFragment fragment;

    public ManageProfileClickListener(ManageProfileDialogFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (variant) {
            case 0:
                {
                    Fragment fragment = this.fragment;
                    Intent intent = new Intent(fragment.getActivity(), SetupActivity.class);
                    intent.putExtra("bundleDhsChooser", true);
                    fragment.startActivity(intent);
                    return;
                }

            default:
                {
                    Fragment fragment = this.fragment;
                    // findNavController looks up the NavController that hosts this fragment, so
                    // the fragment must sit inside a navigation host for this call to succeed.
                    NavController controller = NavHostFragment.findNavController(fragment);
                    // Navigates with no arguments, no navigation options and no navigator extras.
                    controller.navigate(R.id.profileFragment,null,null,null);
                    return;
                }
        }
    }
}
