package app.base;

import android.view.View;
import android.widget.ExpandableListView;

import com.telmerix.activityscheduler.NavigationDrawerFragment;

/**
 * Group taps of the admin drawer: a group with children opens or closes (the list's own
 * handling), a section header (no selectable flag, which selectItem unboxes) does nothing, any
 * other entry is selected.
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
        if (fragment.adapter.items.get(groupPosition).selectable != null) {
            fragment.selectItem(groupPosition);
        }
        return true;
    }
}
