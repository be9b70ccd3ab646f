package app.base;

import android.view.View;
import android.widget.ExpandableListView;

import com.telmerix.activityscheduler.NavigationDrawerFragment;

/**
 * Child taps of the admin drawer (the entries under a group): the child is highlighted like a
 * selected group entry, the drawer closes and the activity gets the child's code.
 */
public class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {
    public final NavigationDrawerFragment fragment;

    public DrawerChildClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        NavigationDrawerFragment.DrawerEntry child = fragment.adapter.items.get(groupPosition).children.get(childPosition);
        if (!child.selectable) {
            fragment.adapter.selectedId = child.id;
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.drawerLayout != null) {
            fragment.drawerLayout.closeDrawer(fragment.fragmentContainerView, true);
        }
        if (fragment.callbacks != null) {
            fragment.callbacks.onNavigationDrawerItemSelected(child.selectable, child.code);
        }
        return true;
    }
}
