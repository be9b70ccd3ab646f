/*
 * Passes item clicks from a HeaderListView to that view's SectionedAdapter, which turns the flat
 * position into a section and item.
 */
package app.stickyheader;

import android.view.View;
import android.widget.AdapterView;

import com.telmerix.activityscheduler.common.sticky_header.HeaderListView;

public class HeaderListItemClickListener implements AdapterView.OnItemClickListener {

    public final HeaderListView listView;

    public HeaderListItemClickListener(HeaderListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read at click time, so a replaced adapter is picked up; with none set,
        // the click is dropped.
        SectionedAdapter adapter = this.listView.adapter;
        if(adapter != null) {
            adapter.onItemClick(parent, view, position, id);
        }
    }

}
