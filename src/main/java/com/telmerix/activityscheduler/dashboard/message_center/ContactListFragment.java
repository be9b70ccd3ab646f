package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.attendance2.ItemClickListener;
import app.client.UserListResult;
import app.contacts.MessageCenterClickListener;
import app.contacts.MessageCenterRefreshListener;
import app.contacts.RetryClickListener;
import app.messagecenter.model.SortableNamedItem;
import app.messaging.tasks.LoadContactTypesTask;
import app.model.ListItem;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

/**
 * Checklist of the message-center contact types of one group ("contact_type": notifyType,
 * otherType or addressBookType), preselected from "data". The other-contacts list ends with the
 * address book entry "777", which opens the address-book types as a second list whose selection
 * comes back through applySelection. On tablets every change goes to listener; on phones
 * SelectContactTypeActivity reads the selection when it closes.
 */
public class ContactListFragment extends Fragment {

    public static final int REQUEST_FLAG = 0;

    public interface SelectionListener {
        void onSelectionChanged(ArrayList ids, int total, ArrayList addressBookIds, int addressBookTotal);
    }

    public MobMCContactObj.ContactType contactType;
    public ArrayList<SortableNamedItem> items = new ArrayList<>();
    public HashMap<String, Boolean> selectedKeys = new HashMap<>();
    /** Selected address-book types and how many there are, for the other-contacts list. */
    public ArrayList<String> addressBookIds = new ArrayList<>();
    public int addressBookIndex;
    public SelectionListener listener;
    public BaseAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;
    public Button retryButton;
    public LoadContactTypesTask loader;

    public static ContactListFragment newInstance(Bundle args) {
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    /**
     * The address-book list reports to the other-contacts list that opened it, which passes its
     * own selection on together with the address book's.
     */
    public static void applySelection(ContactListFragment target, ArrayList ids, int total, ArrayList other, int otherTotal) {
        target.addressBookIds = new ArrayList<String>(ids);
        target.addressBookIndex = total;
        if (target.getArguments() != null) {
            target.getArguments().remove("data_other");
        }
        if (target.listener != null) {
            target.selectedKeys.remove("777");
            target.listener.onSelectionChanged(new ArrayList<>(target.selectedKeys.keySet()), target.items.size() - 1,
                    target.addressBookIds, target.addressBookIndex);
        }
    }

    /** Loads the types of this list's group and fills the list; shows a retry on failure. */
    public static final class Holder implements LoadContactTypesTask.Callback {
        public final ContactListFragment fragment;

        public Holder(ContactListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Context getContext() {
            return fragment.getActivity();
        }

        @Override
        public void onLoadStarted() {
            fragment.retryButton.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(true);
        }

        @Override
        public void onContactTypesLoaded(UserListResult data, @NonNull MobMCContactObj.ContactType type) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.swipeRefresh.setRefreshing(false);
            if (!data.success) {
                fragment.messageView.setText(data.message);
                fragment.messageView.setVisibility(View.VISIBLE);
                fragment.retryButton.setVisibility(View.VISIBLE);
                return;
            }
            fragment.items.clear();
            for (ListItem item : data.users) {
                fragment.items.add((SortableNamedItem) item);
            }
            Collections.sort(fragment.items);
            if (type == MobMCContactObj.ContactType.otherType) {
                fragment.items.add(new SortableNamedItem("777", "Address Book"));
            }
            // The saved selection ("data") applies until the user changes it.
            ArrayList<String> saved = fragment.getArguments().getStringArrayList("data");
            if (saved != null) {
                fragment.selectedKeys.clear();
                for (String id : saved) {
                    fragment.selectedKeys.put(id, Boolean.TRUE);
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getArguments().getString("contact_type");
        contactType = MobMCContactObj.ContactType.valueOf(type != null ? type : "notifyType");
        ArrayList<String> other = getArguments().getStringArrayList("data_other");
        if (other != null) {
            addressBookIds = other;
            addressBookIndex = other.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        Button checkAll = new Button(context);
        checkAll.setText(R.string.strings_fragment_message_center_all);
        checkAll.setOnClickListener(new MessageCenterClickListener(this, 0));
        Button clearAll = new Button(context);
        clearAll.setText("Clear");
        clearAll.setOnClickListener(new MessageCenterClickListener(this, 1));
        buttons.addView(checkAll);
        buttons.addView(clearAll);
        root.addView(buttons);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new RetryClickListener(new Holder(this), 0));
        root.addView(retryButton);

        swipeRefresh = new SwipeRefreshLayout(context);
        swipeRefresh.setOnRefreshListener(new MessageCenterRefreshListener(this, 0));
        ListView listView = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
                SortableNamedItem item = items.get(position);
                row.setText(item.sortKey);
                row.setChecked(selectedKeys.containsKey(item.label));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        swipeRefresh.addView(listView);
        root.addView(swipeRefresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        loadContacts();
        return root;
    }

    public void loadContacts() {
        SetupSettings setup = new SetupSettings(getActivity());
        loader = new LoadContactTypesTask(new Holder(this), setup.getGenieId(), setup.getSchoolId(),
                new UserSettings(getActivity()).getId(), contactType);
        loader.execute();
    }
}
