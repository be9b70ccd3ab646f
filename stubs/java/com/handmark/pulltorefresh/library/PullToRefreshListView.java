// Stand-in for the Handmark pull-to-refresh library's PullToRefreshListView (not the library): a
// ListView inside an androidx SwipeRefreshLayout (see PullToRefreshBase). getRefreshableView() is
// the ListView, whose row 0 is an empty header; the adapter and list listeners are handed on to it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list takes the XML attributes (divider, selector, padding ...) given to this view.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // As in the library, the list's first row is the (here empty) pull header, so item
        // positions and ids seen by click listeners start at 1.
        listView.addHeaderView(new android.view.View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
