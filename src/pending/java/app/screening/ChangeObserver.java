package app.screening;

import fb.Intrinsics;

// switchId selects which handler body runs.
public final class ChangeObserver implements androidx.lifecycle.y_2 {
    public final int switchId;
    public final LoginViewModel owner;

    public ChangeObserver(LoginViewModel loginViewModel, int switchId) {
        this.switchId = switchId;
        this.owner = loginViewModel;
    }

    @Override
    public final void d(Object obj) {
        LoginViewModel viewModel = this.owner;
        // The value is never read, but the cast still runs. A non-Boolean value throws
        // ClassCastException.
        Boolean bool = (Boolean) obj;
        
        // Every switchId re-runs updateCanSubmit. Any emission, including null, triggers a
        // recompute.
        switch (switchId) {
            case 0:
                Intrinsics.e(viewModel, "this$0");
                viewModel.updateCanSubmit();
                break;
            default:
                Intrinsics.e(viewModel, "this$0");
                viewModel.updateCanSubmit();
                break;
        }
    }
}
