/*
 * Scroll listener for a HeaderListView whose constructor stores nothing and whose two callbacks
 * have empty bodies, so registering it changes nothing about scrolling.
 */
package app.stickyheader;

import android.widget.AbsListView;

import com.telmerix.activityscheduler.common.sticky_header.HeaderListView;

public class HeaderListScrollListener implements AbsListView.OnScrollListener {
    public HeaderListScrollListener(HeaderListView listView) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
