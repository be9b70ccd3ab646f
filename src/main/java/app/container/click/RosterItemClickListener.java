/*
 * Forwards clicks on a roster row to a caller-supplied Function1, passing the row's adapter
 * position boxed as an Integer. The holder and callback are fixed at construction, and the
 * position is read at click time. A null callback makes the click do nothing.
 */
package app.container.click;

import android.view.View;

import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class RosterItemClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Case 0 and the default branch run identical code, so any
     * value gives the same behaviour.
     */
    public final int action;
    /**
     * May be null, in which case clicks are ignored after the holder check.
     */
    public final Function1 callback;
    public final RosterContainerFragment.RosterViewHolder holder;

    public RosterItemClickListener(Function1 callback, RosterContainerFragment.RosterViewHolder rosterViewHolder, int action) {
        this.action = action;
        this.callback = callback;
        this.holder = rosterViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Function1 callback = this.callback;
                RosterContainerFragment.RosterViewHolder rosterViewHolder = this.holder;
                // Runs before the callback null check, so a null holder throws even when there is
                // no callback to notify.
                Intrinsics.checkNotNullParameter(rosterViewHolder, "this$0");
                // Reports the clicked item's position to the callback.
                if (callback != null) {
                    // The position is read at click time rather than at binding time. It follows
                    // the holder's current place in the adapter that bound it, after any moves.
                    callback.invoke(Integer.valueOf(rosterViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            }
            // Reached for every action other than 0; behaves exactly like case 0.
            default: {
                Function1 callback = this.callback;
                RosterContainerFragment.RosterViewHolder rosterViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(rosterViewHolder, "this$0");
                if (callback != null) {
                    callback.invoke(Integer.valueOf(rosterViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            }
        }
    }
}
