/*
 * Scroll listener for a HeaderPullToRefreshListView; the constructor keeps no reference and both
 * callbacks have empty bodies, so attaching it leaves scrolling behaviour as it was.
 */
package app.stickyheader;

import android.widget.AbsListView;

import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;

public class HeaderPullToRefreshScrollListener implements AbsListView.OnScrollListener {

    public HeaderPullToRefreshScrollListener(HeaderPullToRefreshListView listView) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
