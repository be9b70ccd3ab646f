/*
 * Retry handler for a ContactListFragment.Holder. It cancels the fragment's current loader, turns
 * on the swipe refresh spinner and calls loadContacts. Both kind branches do exactly the same
 * thing.
 */
package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.ContactListFragment;

public final class RetryClickListener implements View.OnClickListener {

    public final ContactListFragment.Holder holder;
    public final int kind;

    public RetryClickListener(ContactListFragment.Holder holder, int i) {
        kind = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        ContactListFragment.Holder holder;
        switch (kind) {
            case 0:
                holder = this.holder;
                // Cancelling first keeps an earlier load from running alongside the new one, and
                // the spinner is shown before the load starts.
                holder.fragment.loader.cancel(true);
                holder.fragment.swipeRefresh.setRefreshing(true);
                holder.fragment.loadContacts();
                break;
            default:
                holder = this.holder;
                holder.fragment.loader.cancel(true);
                holder.fragment.swipeRefresh.setRefreshing(true);
                holder.fragment.loadContacts();
        }
    }
}
