/*
 * Handles one button of a ContactListFragment, with kind choosing the action: 0 selects every
 * item, 1 clears the selection, and any other value pops the back stack. Both selection actions
 * rewrite the fragment's selectedKeys map and refresh its adapter. They then remove the "data" and
 * "data_other" entries from the fragment arguments. On tablet resources with a listener set, they
 * finally push the new selection through the fragment's listener.
 */
package app.contacts;

import android.view.View;

import app.messagecenter.model.SortableNamedItem;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ContactListFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class MessageCenterClickListener implements View.OnClickListener {

    public final ContactListFragment owner;
    /**
     * Chooses the action in onClick: 0 selects all, 1 clears, anything else navigates back.
     */
    public final int kind;

    public MessageCenterClickListener(ContactListFragment contactListFragment, int i) {
        kind = i;
        this.owner = contactListFragment;
    }

    @Override
    public final void onClick(View view) {
        MobMCContactObj.ContactType other = MobMCContactObj.ContactType.otherType;

        switch (kind) {
            case 0:
                ContactListFragment fragment = owner;
                // The map is cleared, then each item's label is added as a key. Items sharing a
                // label collapse into one key, so the key count can be below items.size().
                fragment.selectedKeys.clear();
                Iterator it = fragment.items.iterator();
                while (it.hasNext()) {
                    ((Map) fragment.selectedKeys).put(((SortableNamedItem) it.next()).label, Boolean.TRUE);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.getArguments().remove("data");
                fragment.getArguments().remove("data_other");
                // The change is reported only when the isTablet resource is true and a listener is
                // attached.
                if (fragment.getResources().getBoolean(R.bool.isTablet) && owner.listener != null) {
                    // For the other contact type, key "777" is removed from the fragment's map
                    // itself, and the total passed drops by one along with the address book ids
                    // and index. For example, selecting all of 10 items, one labelled "777",
                    // reports 9 keys out of 9. Other types report the full size with null ids and
                    // index 0.
                    if (owner.contactType != other) {
                        owner.listener.onSelectionChanged(new ArrayList(owner.selectedKeys.keySet()), owner.items.size(), null, 0);
                    } else {
                        owner.selectedKeys.remove("777");
                        owner.listener.onSelectionChanged(new ArrayList(owner.selectedKeys.keySet()), owner.items.size() - 1, owner.addressBookIds, owner.addressBookIndex);
                    }
                }
                break;
            case 1:
                fragment = owner;
                // Same reporting path as kind 0, but the key list sent is empty.
                fragment.selectedKeys.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.getArguments().remove("data");
                fragment.getArguments().remove("data_other");
                if (fragment.getResources().getBoolean(R.bool.isTablet) && owner.listener != null) {
                    if (owner.contactType != other) {
                        owner.listener.onSelectionChanged(new ArrayList(owner.selectedKeys.keySet()), owner.items.size(), null, 0);
                    } else {
                        owner.selectedKeys.remove("777");
                        owner.listener.onSelectionChanged(new ArrayList(owner.selectedKeys.keySet()), owner.items.size() - 1, owner.addressBookIds, owner.addressBookIndex);
                    }
                }
                break;
            default:
                ContactListFragment contactListFragment = owner;
                // Any kind other than 0 or 1 leaves the screen by popping the activity's fragment
                // back stack.
                contactListFragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
