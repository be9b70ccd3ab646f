package app.base;

import android.view.View;
import android.widget.ExpandableListView;

import com.telmerix.activityscheduler.NavigationDrawerFragment;

/**
 * Group taps of the admin drawer: a group with children opens or closes (the list's own
 * handling), any other entry is selected.
 */
public class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final NavigationDrawerFragment fragment;

    public DrawerGroupClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!fragment.adapter.items.get(groupPosition).children.isEmpty()) {
            return false;
        }
        fragment.selectItem(groupPosition);
        return true;
    }
}
