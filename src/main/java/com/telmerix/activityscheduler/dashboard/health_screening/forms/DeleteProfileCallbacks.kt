package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.widget.Toast
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel.MultiProfilesCallback as MultiProfilesRequest

/** Handles the result of deleting several profiles and reloads the profile list. */
class DeleteProfilesResultCallback(
    private val fragment: ManageProfileFragment
) : (Boolean) -> Unit {
    /**
     * The list is reloaded even when the delete fails, so the screen shows what the repository now
     * returns.
     */
    override fun invoke(success: Boolean) {
        if (!success) {
            Toast.makeText(fragment.requireContext(), "Delete failed", Toast.LENGTH_SHORT).show()
        }
        val viewModel = fragment.viewModel
        viewModel.repository.getMultiAccount(
            MultiProfilesRequest(viewModel, DeleteProfilesRefreshCallback(fragment))
        )
    }
}

/** Updates the screen once the profile list was reloaded after deleting several profiles. */
class DeleteProfilesRefreshCallback(
    private val fragment: ManageProfileFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success && fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), "Error getting profiles", Toast.LENGTH_SHORT).show()
        }
        // Restores the same button state as the fragment's initial profile load.
        fragment.manageViewModel.cancelEnabled.value = true
        fragment.manageViewModel.saveEnabled.value = false
        fragment.binding.shimmer.stopShimmer()
        // The reload can finish after the fragment is detached, and requireActivity would throw
        // then.
        if (fragment.isAdded) {
            fragment.requireActivity().invalidateOptionsMenu()
        }
    }
}

/** Handles the result of deleting a single profile and reloads the profile list. */
class DeleteProfileResultCallback(
    private val fragment: ManageProfileFragment
) : (Boolean) -> Unit {
    /**
     * As with several profiles, the list is reloaded whatever the delete result.
     */
    override fun invoke(success: Boolean) {
        if (!success) {
            Toast.makeText(fragment.requireContext(), "Delete failed", Toast.LENGTH_SHORT).show()
        }
        val viewModel = fragment.viewModel
        viewModel.repository.getMultiAccount(
            MultiProfilesRequest(viewModel, DeleteProfileRefreshCallback(fragment))
        )
    }
}

/** Updates the screen once the profile list was reloaded after deleting a single profile. */
class DeleteProfileRefreshCallback(
    private val fragment: ManageProfileFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success && fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), "Error getting profiles", Toast.LENGTH_SHORT).show()
        }
        // Same restore as the initial load: cancel, and with it "add profile", becomes enabled
        // again.
        fragment.manageViewModel.cancelEnabled.value = true
        fragment.manageViewModel.saveEnabled.value = false
        fragment.binding.shimmer.stopShimmer()
        if (fragment.isAdded) {
            fragment.requireActivity().invalidateOptionsMenu()
        }
    }
}
