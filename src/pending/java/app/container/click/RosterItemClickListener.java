package app.container.click;

import android.view.View;

import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment;

import functions.l_2;

import fb.g_2;

/**
 * Click listener for a roster row. Every action value runs the same code, so changing the action
 * does not change behavior.
 */
public final class RosterItemClickListener implements View.OnClickListener {
    public final int action;
    public final l_2 callback;
    public final RosterContainerFragment.RosterViewHolder holder;

    /**
     * callback may be null; a click is then ignored. The holder is read at click time, not at
     * construction.
     */
    public RosterItemClickListener(l_2 callback, RosterContainerFragment.RosterViewHolder rosterViewHolder, int action) {
        this.action = action;
        this.callback = callback;
        this.holder = rosterViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                l_2 callback = this.callback;
                RosterContainerFragment.RosterViewHolder rosterViewHolder = this.holder;
                g_2.e(rosterViewHolder, "this$0");
                // Reports the clicked item's position to the callback.
                if (callback != null) {
                    callback.h(Integer.valueOf(rosterViewHolder.f()));
                    return;
                }
                return;
            }
            default: {
                // This branch is identical to case 0.
                l_2 callback = this.callback;
                RosterContainerFragment.RosterViewHolder rosterViewHolder = this.holder;
                g_2.e(rosterViewHolder, "this$0");
                if (callback != null) {
                    callback.h(Integer.valueOf(rosterViewHolder.f()));
                    return;
                }
                return;
            }
        }
    }
}
