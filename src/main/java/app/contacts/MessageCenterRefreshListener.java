/*
 * Connects a ContactListFragment's swipe refresh to a fresh contact load, and forwards selection
 * changes to ContactListFragment.applySelection. The int constructor argument is ignored.
 */
package app.contacts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.dashboard.message_center.ContactListFragment;

import java.util.ArrayList;

public final class MessageCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ContactListFragment.SelectionListener {

    public final ContactListFragment owner;

    public MessageCenterRefreshListener(ContactListFragment contactListFragment, int i) {
        this.owner = contactListFragment;
    }

    @Override
    public final void onRefresh() {
        // The running load is cancelled before loadContacts starts another, so two loads do not
        // run together.
        owner.loader.cancel(true);
        this.owner.loadContacts();
    }

    @Override
    public final void onSelectionChanged(ArrayList arrayList, int i, ArrayList arrayList2, int i2) {
        ContactListFragment.applySelection(this.owner, arrayList, i, arrayList2, i2);
    }
}
