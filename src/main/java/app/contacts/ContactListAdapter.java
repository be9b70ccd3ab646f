/*
 * Feeds a list view a flat sequence that mixes section headers and contact rows, both held in the
 * public items list that callers fill. Each position's class decides its row type:
 * getItemViewType, isEnabled and getView all test for SectionItem, and anything else is cast to
 * ContactItem. getView inflates or reuses the matching layout and fills it. For contacts it shows
 * an email badge and a messaging badge when the contact's addresses or phone pass validation, and
 * shades the row that equals selectedContact.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Color;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.ArrayList;
import java.util.List;

import text.util.MiscUtilsKt;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Base type for the rows in items; the adapter tells the two subclasses apart with instanceof.
     */
    public abstract static class ListItem {
    }

    public static final class SectionItem extends ContactListAdapter.ListItem {
        public final String title;

        public SectionItem(String title) {
            this.title = title;
        }
    }

    public static final class ContactItem extends ContactListAdapter.ListItem {
        public final MobMCContactObj contact;

        public ContactItem(MobMCContactObj contact) {
            this.contact = contact;
        }
    }

    /**
     * Rows in display order, shared directly with callers. Every element must be a SectionItem or
     * a ContactItem, because getView casts any non-section row to ContactItem.
     */
    public List<ContactListAdapter.ListItem> items = new ArrayList<>();

    /**
     * The row whose contact equals this one (by equals) gets the highlight background; null
     * highlights no row.
     */
    public MobMCContactObj selectedContact;

    public ContactListAdapter.ListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they cannot be clicked or selected.
        return !(items.get(position) instanceof SectionItem);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever items is reordered or changed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns (0 for contacts, 1 for
        // headers), so a recycled convertView always has the right layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SectionItem ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_adapter_report_of_contacts_alphabet_item, parent, false);
            }

            ContactListAdapter.ContactItem item = (ContactListAdapter.ContactItem) items.get(position);
            TextView opponent = convertView.findViewById(R.id.fragment_dialog_schedule_detail_opponent);
            ImageView badgeMessaging = convertView.findViewById(R.id.row_item_badgeMessaging);
            ImageView badgeEmail = convertView.findViewById(R.id.row_item_badgeEmail);

            opponent.setText(item.contact.displayName());

            // The primary email is checked first and the secondary is the fallback. For example,
            // an empty primary with a secondary of a valid address still shows the badge. Both
            // fields are dereferenced, so neither may be null.
            if (!item.contact.email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(item.contact.email).matches()) {
                badgeEmail.setVisibility(View.VISIBLE);
            } else if (!item.contact.secondaryEmail.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(item.contact.secondaryEmail).matches()) {
                badgeEmail.setVisibility(View.VISIBLE);
            } else {
                badgeEmail.setVisibility(View.GONE);
            }

            // The messaging badge needs a non-empty phone that MiscUtilsKt.isPhoneNumber accepts.
            if (!item.contact.phone.isEmpty() && MiscUtilsKt.isPhoneNumber(item.contact.phone)) {
                badgeMessaging.setVisibility(View.VISIBLE);
            } else {
                badgeMessaging.setVisibility(View.GONE);
            }

            // Both branches set the background because rows are recycled. Without the else, a
            // reused view would keep the highlight of the row it last showed.
            if (selectedContact != null && selectedContact.equals(item.contact)) {
                convertView.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }

        } else {
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = (LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
            }

            ContactListAdapter.SectionItem currentItem = (ContactListAdapter.SectionItem) items.get(position);
            // The section layout reuses the same view id for its title text.
            TextView rowSection = convertView.findViewById(R.id.fragment_dialog_schedule_detail_opponent);

            rowSection.setText(currentItem.title);
        }
        return convertView;
    }
}
