package app.container.click;

import android.view.View;

import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment;

import functions.l_2;

import fb.g_2;

/**
 * Click listener for a score row. Every action value runs the same code, so changing the action
 * does not change behavior.
 */
public final class ScoreItemClickListener implements View.OnClickListener {
    public final int action;
    public final l_2 callback;
    public final ScoreContainerFragment.ScoreViewHolder holder;

    /**
     * callback may be null; a click is then ignored. The holder is read at click time, not at
     * construction.
     */
    public ScoreItemClickListener(l_2 callback, ScoreContainerFragment.ScoreViewHolder scoreViewHolder, int action) {
        this.action = action;
        this.callback = callback;
        this.holder = scoreViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                l_2 callback = this.callback;
                ScoreContainerFragment.ScoreViewHolder scoreViewHolder = this.holder;
                g_2.e(scoreViewHolder, "this$0");
                // Reports the clicked item's position to the callback.
                if (callback != null) {
                    callback.h(Integer.valueOf(scoreViewHolder.f()));
                    return;
                }
                return;
            }
            default: {
                // This branch is identical to case 0.
                l_2 callback = this.callback;
                ScoreContainerFragment.ScoreViewHolder scoreViewHolder = this.holder;
                g_2.e(scoreViewHolder, "this$0");
                if (callback != null) {
                    callback.h(Integer.valueOf(scoreViewHolder.f()));
                    return;
                }
                return;
            }
        }
    }
}
