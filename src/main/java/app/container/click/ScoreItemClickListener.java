/*
 * Forwards clicks on a score row to a caller-supplied Function1, passing the row's adapter
 * position boxed as an Integer. The holder and callback are fixed at construction, and the
 * position is read at click time. A null callback makes the click do nothing.
 */
package app.container.click;

import android.view.View;

import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreItemClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Case 0 and the default branch run identical code, so any
     * value gives the same behaviour.
     */
    public final int action;
    /**
     * May be null, in which case clicks are ignored after the holder check.
     */
    public final Function1 callback;
    public final ScoreContainerFragment.ScoreViewHolder holder;

    public ScoreItemClickListener(Function1 callback, ScoreContainerFragment.ScoreViewHolder scoreViewHolder, int action) {
        this.action = action;
        this.callback = callback;
        this.holder = scoreViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Function1 callback = this.callback;
                ScoreContainerFragment.ScoreViewHolder scoreViewHolder = this.holder;
                // Runs before the callback null check, so a null holder throws even when there is
                // no callback to notify.
                Intrinsics.checkNotNullParameter(scoreViewHolder, "this$0");
                // Reports the clicked item's position to the callback.
                if (callback != null) {
                    // The position is read at click time rather than at binding time. It follows
                    // the holder's current place in the adapter that bound it, after any moves.
                    callback.invoke(Integer.valueOf(scoreViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            }
            // Reached for every action other than 0; behaves exactly like case 0.
            default: {
                Function1 callback = this.callback;
                ScoreContainerFragment.ScoreViewHolder scoreViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(scoreViewHolder, "this$0");
                if (callback != null) {
                    callback.invoke(Integer.valueOf(scoreViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            }
        }
    }
}
