/*
 * Passes item clicks from a HeaderPullToRefreshListView to that view's SectionedAdapter, which
 * splits the flat position into section and item.
 */
package app.stickyheader;

import android.view.View;
import android.widget.AdapterView;

import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;

public class HeaderPullToRefreshItemClickListener implements AdapterView.OnItemClickListener {

    public final HeaderPullToRefreshListView listView;

    public HeaderPullToRefreshItemClickListener(HeaderPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read at click time, so a replaced adapter is used; when the adapter is null the click is
        // dropped.
        SectionedAdapter adapter = this.listView.adapter;
        if(adapter != null) {
            adapter.onItemClick(parent, view, position, id);
        }
    }

}
