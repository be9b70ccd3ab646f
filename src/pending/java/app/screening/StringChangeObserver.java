package app.screening;

import fb.Intrinsics;

// switchId selects which handler body runs.
public final class StringChangeObserver implements androidx.lifecycle.y_2 {
    /**
     * Both switchId values run the same body. Each emission re-runs updateSubmitEnabled and
     * ignores the value.
     */
    public final int switchId;
    public final ConfirmPasswordViewModel owner;

    public StringChangeObserver(ConfirmPasswordViewModel viewModel, int switchId) {
        this.switchId = switchId;
        this.owner = viewModel;
    }

    @Override
    public final void d(Object obj) {
        switch (switchId) {
            case 0: {
                ConfirmPasswordViewModel viewModel = this.owner;
                // The value is unread, but the cast still runs. A non-String value throws
                // ClassCastException.
                String text = (String) obj;
                Intrinsics.e(viewModel, "this$0");
                viewModel.updateSubmitEnabled();
                break;
            }
            default: {
                ConfirmPasswordViewModel viewModel = this.owner;
                String text = (String) obj;
                Intrinsics.e(viewModel, "this$0");
                viewModel.updateSubmitEnabled();
                break;
            }
        }
    }
}
