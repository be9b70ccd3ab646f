package com.telmerix.activityscheduler.dashboard.postpone_globally;

/**
 * Turns on the owning fragment's refresh indicator when run, so holder.fragment and its
 * swipeRefresh must be set by then.
 */
public class PostponeRefreshRunnable implements Runnable {

    public final PostponeFragment.PostponeSubmitTask holder;

    /**
     * @param holder - task whose fragment shows the refresh indicator
     */
    public PostponeRefreshRunnable(PostponeFragment.PostponeSubmitTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.swipeRefresh.setRefreshing(true);
    }
}
