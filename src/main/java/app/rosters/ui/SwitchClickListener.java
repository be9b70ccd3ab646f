/*
 * Handles clicks for a RostersFragment, with mode choosing the action. Mode 0 opens the selectTeam
 * destination with the same callerFragment and empty selectedAgl arguments as
 * RosterClickListener's mode 0. Any other mode flips the view model's isLoading flag, then brings
 * the switch and the progress bar into line with the new value.
 */
package app.rosters.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.rosters.RostersFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchClickListener implements View.OnClickListener {
    public final RostersFragment fragment;
    public final int mode;

    public SwitchClickListener(RostersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        RostersFragment this$0;
        int flag;
        switch (this.mode) {
            case 0:
                this$0 = this.fragment;
                flag = RostersFragment.DEFAULT_TOGGLE_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                NavController navController = NavHostFragment.findNavController(this$0);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "rosters");
                bundle.putString("selectedAgl", "");
                navController.navigate(R.id.selectTeam, bundle, null, null);

                break;

            default:
                this$0 = this.fragment;
                flag = RostersFragment.DEFAULT_TOGGLE_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // MutableLiveData.setValue must run on the main thread, which is where click
                // callbacks are delivered.
                MutableLiveData<Boolean> mutableLiveData = this$0.viewModel.isLoading();
                Boolean bool = mutableLiveData.getValue();

                // Flip the flag, treating an unset value as false
                mutableLiveData.setValue(!(bool != null ? bool.booleanValue() : false));

                SwitchCompat switchView = this$0.binding.switchView;
                boolean z = false;
                // setValue stores the new value at once, so reading isLoading back here sees the
                // flipped value. For example, null becomes true, so the switch is checked and
                // progress turns VISIBLE.
                Boolean bool2 = ((Boolean) this$0.viewModel.isLoading().getValue());
                switchView.setChecked(bool2 == null ? z : bool2.booleanValue());

                // Progress shows only when isLoading is exactly true; false or null hides it.
                if (Intrinsics.areEqual(this$0.viewModel.isLoading().getValue(), true)) {
                    this$0.binding.progress.setVisibility(View.VISIBLE);
                } else {
                    this$0.binding.progress.setVisibility(View.GONE);
                }

        }

    }
}
