package com.telmerix.activityscheduler.common.sticky_header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.stickyheader.HeaderPullToRefreshItemClickListener;
import app.stickyheader.HeaderPullToRefreshScrollListener;
import app.stickyheader.SectionedAdapter;

/**
 * A sectioned list (section headers as rows, like HeaderListView) that can be pulled to refresh.
 * Row taps go to the adapter's onItemClick, which hands them to its SectionItemClickListener.
 */
public class HeaderPullToRefreshListView extends RelativeLayout {
    public SectionedAdapter adapter;
    public PullToRefreshListView pullToRefreshListView;

    public HeaderPullToRefreshListView(Context context) {
        this(context, null);
    }

    public HeaderPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshListView = new PullToRefreshListView(context);
        pullToRefreshListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullToRefreshListView.setOnScrollListener(new HeaderPullToRefreshScrollListener(this));
        pullToRefreshListView.setOnItemClickListener(new HeaderPullToRefreshItemClickListener(this));
        addView(pullToRefreshListView);
    }

    public void setAdapter(SectionedAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshListView.setAdapter(adapter);
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    public ListView getListView() {
        return pullToRefreshListView.getRefreshableView();
    }
}
