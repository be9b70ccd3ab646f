/*
 * Re-evaluates a LoginViewModel's submit state whenever an observed Boolean LiveData emits. The
 * emitted value is only cast and never read. Id 0 and every other id make the same updateCanSubmit
 * call, so any change to a watched value triggers a fresh check.
 */
package app.screening;

import kotlin.jvm.internal.Intrinsics;

// switchId selects which handler body runs.
public final class ChangeObserver implements androidx.lifecycle.Observer {
    public final int switchId;
    public final LoginViewModel owner;

    public ChangeObserver(LoginViewModel loginViewModel, int switchId) {
        this.switchId = switchId;
        this.owner = loginViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        LoginViewModel viewModel = this.owner;
        Boolean bool = (Boolean) obj;
        
        switch (switchId) {
            case 0:
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.updateCanSubmit();
                break;
            default:
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.updateCanSubmit();
                break;
        }
    }
}
