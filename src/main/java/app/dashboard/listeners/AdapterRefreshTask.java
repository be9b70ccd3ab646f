/*
 * Toggles how many rows a contact section adapter shows, then tells it to redraw. Kind 0 expands
 * the list to every entry, and any other kind collapses it to four rows.
 */
package app.dashboard.listeners;

import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment.ContactSectionAdapter;

public final class AdapterRefreshTask implements Runnable {
    public final int kind;
    public final ContactSectionAdapter adapter;

    public AdapterRefreshTask(ContactSectionAdapter contactSectionAdapter, int kind) {
        this.kind = kind;
        this.adapter = contactSectionAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Expand to show every entry
                adapter.showAllExpanded = true;
                // The limit is the fee list size plus one, so three fee entries give a limit of 4.
                adapter.visibleLimit = adapter.fragment.emergencyContact.feeInfos.size() + 1;
                // Without this call the list keeps drawing the old row count until something else
                // refreshes it.
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                // Collapse back to the first four rows
                adapter.showAllExpanded = false;
                adapter.visibleLimit = 4;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
