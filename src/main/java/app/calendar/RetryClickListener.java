/*
 * Runs a stored retry action when a view is clicked, with kind deciding how a null action is
 * treated.
 */
package app.calendar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
    public final Function0<Unit> retry;
    public final int kind;

    @Override
    public final void onClick(View view) {
        // Kind 0 requires a non-null retry and throws otherwise. Any other kind skips the call
        // silently when retry is null.
        switch (kind) {
            case 0:
                Function0 retry = this.retry;

                Intrinsics.checkNotNullParameter(retry, "$retry");

                retry.invoke();

                break;
            default:
                retry = this.retry;
                if (retry != null) {
                    retry.invoke();
                }
                break;
        }

    }

    public RetryClickListener(Function0<Unit> function0, int i) {
        this.retry = function0;
        this.kind = i;
    }
}
