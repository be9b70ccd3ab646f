/*
 * Re-evaluates whether a ConfirmPasswordViewModel's submit action is enabled whenever an observed
 * String LiveData emits. Id 0 and every other id make the same updateSubmitEnabled call and never
 * read the text, so the value only triggers the check.
 */
package app.screening;

import kotlin.jvm.internal.Intrinsics;

// switchId selects which handler body runs.
public final class StringChangeObserver implements androidx.lifecycle.Observer {
    public final int switchId;
    public final ConfirmPasswordViewModel owner;

    /**
     * The id has no effect on behavior; it only picks between two identical branches.
     */
    public StringChangeObserver(ConfirmPasswordViewModel viewModel, int switchId) {
        this.switchId = switchId;
        this.owner = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (switchId) {
            case 0: {
                ConfirmPasswordViewModel viewModel = this.owner;
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.updateSubmitEnabled();
                break;
            }
            default: {
                ConfirmPasswordViewModel viewModel = this.owner;
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.updateSubmitEnabled();
                break;
            }
        }
    }
}
