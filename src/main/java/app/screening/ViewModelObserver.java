/*
 * LiveData observer that ignores the new value and asks the form activity's view model to
 * recompute state. Variants 0 and 1 refresh the authentication state, variants 2 and 3 refresh the
 * screening history, and every other variant, negative ones included, recomputes whether the form
 * can be submitted.
 */
package app.screening;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;

@SuppressWarnings("rawtypes")
public final class ViewModelObserver implements Observer {

    public final int variant;
    public final FormActivityViewModel viewModel;

    public ViewModelObserver(FormActivityViewModel viewModel, int variant) {
        this.variant = variant;
        // The switch has only a default branch, so the view model is stored for every variant.
        switch (variant) {
            default:
                this.viewModel = viewModel;
                return;
        }
    }

    @Override
    public final void onChanged(Object object) {

        switch (variant) {
            case 0:
                viewModel.updateAuthenticationState();
                return;

            case 1:
                viewModel.updateAuthenticationState();
                return;

            case 2:
                viewModel.updateScreeningHistory();
                return;

            case 3:
                viewModel.updateScreeningHistory();
                return;

            case 4:
                viewModel.updateCanSubmit();
                return;

            case 5:
                viewModel.updateCanSubmit();
                return;

            case 6:
                viewModel.updateCanSubmit();
                return;

            case 7:
                viewModel.updateCanSubmit();
                return;

            case 8:
                viewModel.updateCanSubmit();
                return;

            default:
                viewModel.updateCanSubmit();
                return;
        }
    }
}
