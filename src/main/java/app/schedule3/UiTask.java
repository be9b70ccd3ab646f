/*
 * UI-thread step posted by ScheduleResultHandler and chosen by action: 1 removes the load-previous
 * header and toasts that none exist, 0 toasts that data was updated, 2 only removes the header,
 * and any other value refreshes the adapter and hides the loading layout. Duration 0 is
 * Toast.LENGTH_SHORT.
 */
package app.schedule3;

import com.telmerix.activityscheduler.R;

public final class UiTask implements Runnable {

    public final SchedulesFragment fragment;
    public final int action;

    public UiTask(SchedulesFragment schedulesFragment, int action) {
        this.action = action;
        this.fragment = schedulesFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 1:
                fragment.listView.getListView().removeHeaderView(fragment.loadMoreView);
                ToastHelper.showToast(fragment, R.string.no_previous_schedules, 0);
                break;
            case 0:
                ToastHelper.showToast(fragment, R.string.your_data_has_been_updated, 0);
                break;
            case 2:
                fragment.listView.getListView().removeHeaderView(fragment.loadMoreView);
                break;
            default:
                fragment.adapter.notifyDataSetChanged();
                fragment.loadingLayout.hideAll();
        }
    }
}
