/*
 * Lets the user pick text-message receivers from a contact list fetched from the server, plus
 * custom phone numbers typed in by hand. The arguments bundle supplies the query filters and the
 * previous selection, and a loader runs the contact request off the main thread. onLoadFinished
 * fills the adapter, marking contacts whose phone is already in phoneTo as checked. Each tap,
 * checkbox change, check-all or clear-all, and each new custom number ends in updateSelection,
 * which writes the split selection back to the hosting ChooseMessageDestinationActivity and puts
 * the total count in its action bar title.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.client.ApiClient;
import app.client.UserListResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;
import app.contacts.ContactsReloadListener;
import androidx.loader.content.AsyncTaskLoader;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import text.util.MiscUtilsKt;

import java.util.ArrayList;

public class MessageCenterThreadFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, View.OnClickListener {
    public ContactAdapter adapter;
    public DestinationListener listener;
    public LoadingLayout loadingLayout;
    /**
     * Set by setButtonsVisible and read by onCreateOptionsMenu, so the Done menu item shows only
     * after a non-empty contact list has loaded.
     */
    public Boolean hasContacts = false;
    public Button checkAllButton;
    public Button clearAllButton;
    public Button addButton;
    public boolean allWorksheet;

    /**
     * Phones of checked server contacts; filled from the arguments, then cleared and rebuilt by
     * each updateSelection.
     */
    public ArrayList<String> phoneTo;
    /**
     * Custom phones that are currently checked, kept apart from customPhones, which holds every
     * custom phone whether checked or not.
     */
    public ArrayList<String> selectedCustomPhones;
    public ArrayList<String> customPhones;

    public SetupSettings session;
    public UserSettings settings;

    public String notifyMe;
    public String other;
    public String addressBook;
    public String schoolYear;
    public String season;
    public String teamList;
    public String soActivity;

    /**
     * Passed as the Toast duration, where 0 is the value of Toast.LENGTH_SHORT.
     */
    public static final int ZERO = 0x0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the system calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

        session = new SetupSettings(getActivity());
        settings = new UserSettings(getActivity());

        // Created in onCreate rather than onCreateView, so the list rows belong to the fragment
        // instance and not to its view.
        adapter = new ContactAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_message_destination, container, false);

        // All filters and previous selections come from the arguments; they must be read before
        // the loader starts below, because loadInBackground and onLoadFinished use them.
        if (getArguments() != null) {
            notifyMe = getArguments().getString("data_notify_me");
            other = getArguments().getString("data_other");
            addressBook = getArguments().getString("data_address_book");
            schoolYear = getArguments().getString("school_year");
            season = getArguments().getString("season");
            teamList = getArguments().getString("team_list");
            soActivity = getArguments().getString("so_activity");
            phoneTo = getArguments().getStringArrayList("bundlePhoneTo");
            customPhones = getArguments().getStringArrayList("bundleCustomPhones");
            selectedCustomPhones = getArguments().getStringArrayList("bundleSelectedCustomPhones");
            allWorksheet = getArguments().getBoolean("all_worksheet", false);
        }

        PullToRefreshListView listView;

        listView = view.findViewById(R.id.fragment_choose_message_destination_list);
        addButton = view.findViewById(R.id.fragment_choose_message_destination_add);
        loadingLayout = view.findViewById(R.id.fragment_choose_message_destination_loadingLayout);
        checkAllButton = view.findViewById(R.id.fragment_choose_message_destination_checkAll);
        clearAllButton = view.findViewById(R.id.fragment_choose_message_destination_clearAll);

        checkAllButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new AddReceiverDialogFragment();
                dialogFragment.show(getChildFragmentManager(), null);
            }
        });

        // Id 0 is the only loader here; showLoadError restarts the same id for a retry.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public Loader<UserListResult> onCreateLoader(final int id, Bundle args) {
        // Hides the buttons and the Done item while loading, so nothing can be checked before
        // items exist.
        setButtonsVisible(false);
        loadingLayout.showProgress();

        AsyncTaskLoader loader = new AsyncTaskLoader(getActivity()) {
            @Override
            public Object loadInBackground() {
                String sessionIds = "";

                // Admins send an empty id, which leaves the query unscoped; other users scope it
                // with their coach id.
                if (!settings.isAdmin()) {
                    sessionIds = settings.getCoachId();
                }
                // Team list and activity are joined with a comma into one argument, e.g. "12" and
                // "7" become "12,7".
                return new ApiClient(getActivity(), true).getMcContacts(session.getGenieId(), session.getSchoolId(), sessionIds, notifyMe, addressBook, other,
                        season, schoolYear, "", "", teamList + "," + soActivity, "", allWorksheet);
            }
        };
        // The AsyncTaskLoader's default start does not load on its own, so forceLoad is what runs
        // loadInBackground.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_choose_message_destination, menu);

        MenuItem doneDest = menu.findItem(R.id.menu_fragment_choose_message_destination_done);

        // hasContacts changes only in setButtonsVisible, which calls invalidateOptionsMenu so that
        // this method runs again.
        if (hasContacts) {
            doneDest.setVisible(true);
        } else {
            doneDest.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_choose_message_destination_done) {
            // Writes the selection back before the activity closes the screen, so a change since
            // the last update is kept.
            updateSelection();
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        UserListResult result = (UserListResult) data;
        loadingLayout.hideAll();

        // Custom phones are added only when the server returns at least one contact; an empty list
        // shows the no-contacts message instead.
        if (result.success) {
            if (!result.users.isEmpty()) {
                // Only contacts with a valid phone number are listed.
                for (MobMCContactObj mob : (ArrayList<MobMCContactObj>) (ArrayList) result.users) {
                    if (!mob.phone.isEmpty() && MiscUtilsKt.isPhoneNumber(mob.phone)) {
                        // A contact counts as already chosen when its phone appears in phoneTo,
                        // which keeps an earlier selection when the screen reopens.
                        if (phoneTo.contains(mob.phone)) {
                            ContactAdapter.ContactItem item = adapter.new ContactItem();
                            item.contact = mob;
                            item.checked = Boolean.TRUE;
                            // The selected flag marks custom-phone entries, so server contacts
                            // always get FALSE.
                            item.selected = Boolean.FALSE;
                            adapter.items.add(item);
                        } else {
                            ContactAdapter.ContactItem item = adapter.new ContactItem();
                            item.contact = mob;
                            item.checked = Boolean.FALSE;
                            item.selected = Boolean.FALSE;
                            adapter.items.add(item);
                        }
                    }
                }

                if (!customPhones.isEmpty()) {
                    // addItem puts each custom phone at index 0, so custom numbers sit above the
                    // server contacts in reverse order; for custom phones A then B, the list
                    // starts B, A.
                    for (String phone : customPhones) {
                        MobMCContactObj mobMCContactObj = new MobMCContactObj();
                        mobMCContactObj.firstName = "Cell Phone";
                        mobMCContactObj.lastName = "Custom";
                        mobMCContactObj.phone = phone;

                        // A custom phone found in selectedCustomPhones comes back checked; the
                        // second TRUE marks it as custom.
                        if (selectedCustomPhones.contains(phone)) {
                            adapter.addItem(mobMCContactObj, Boolean.TRUE, Boolean.TRUE);
                        } else {
                            adapter.addItem(mobMCContactObj, Boolean.FALSE, Boolean.TRUE);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                setButtonsVisible(true);
            } else {
                loadingLayout.showMessage(getString(R.string.strings_fragment_report_of_contacts_noContact),
                    new ContactsReloadListener(this));
            }
        } else {
            // Codes from the result map to messages: 1 is no connection, 2 a parse failure, 3 a
            // timeout, and any other code shows the unknown-error text.
            final int RESULT_PARSE_FAILED = 0x2;
            final int RESULT_TIMEOUT = 0x3;
            final int RESULT_NO_CONNECTION = 0x1;

            if (result.code == RESULT_PARSE_FAILED) {
                showLoadError(getString(R.string.parse_failed), Boolean.FALSE);
            } else if (result.code == RESULT_TIMEOUT) {
                showLoadError(getString(R.string.timeout), Boolean.FALSE);
            } else if (result.code == RESULT_NO_CONNECTION) {
                showLoadError(getString(R.string.no_connection), Boolean.FALSE);
            } else {
                showLoadError(getString(R.string.unknown), Boolean.FALSE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void showLoadError(String message, Boolean isShowingAsToast) {
        // Every call shown here passes FALSE, so errors appear in the loading layout, where a tap
        // restarts loader 0 to retry.
        if (isShowingAsToast) {
            Toast.makeText(getActivity(), message, ZERO).show();
        } else {
            loadingLayout.showMessage(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLoaderManager().restartLoader(0, null, MessageCenterThreadFragment.this);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Decrement by one because header view is added to the ListView.
        position--;

        ContactAdapter.ContactItem item = adapter.getItemAt(position);
        item.checked = !item.checked;
        // The item is already changed in place, so the set call stores the same object at the same
        // index.
        adapter.items.set(position, item);

        adapter.notifyDataSetChanged();
        updateSelection();
    }

    @Override
    public void onClick(View v) {
        if (v == checkAllButton) {
            // Check-all and clear-all cover every row, custom phones included.
            for (ContactAdapter.ContactItem item : adapter.items) {
                item.checked = Boolean.TRUE;
            }
            adapter.notifyDataSetChanged();
        } else if (v == clearAllButton) {
            for (ContactAdapter.ContactItem item : adapter.items) {
                item.checked = Boolean.FALSE;
            }
            adapter.notifyDataSetChanged();
        }
        // Runs for any click, so the title count is refreshed after check-all or clear-all.
        updateSelection();
    }

    public final void updateSelection() {
        // Nothing is written back unless a listener has been set.
        if (listener != null) {
            phoneTo.clear();
            ArrayList<String> selectedPhone = new ArrayList<>();

            // Checked rows are split by the selected flag: custom phones go to selectedPhone and
            // server contacts to phoneTo. With two checked contacts and one checked custom phone,
            // phoneTo has 2 entries and selectedPhone 1.
            for (ContactAdapter.ContactItem item : adapter.items) {
                if (item.checked) {
                    if (item.selected) {
                        selectedPhone.add(item.contact.phone);
                    } else {
                        phoneTo.add(item.contact.phone);
                    }
                }
            }

            ArrayList<String> allCustomPhones = new ArrayList<>();

            // Collects every custom phone, checked or not, so unchecked custom numbers still
            // reappear if the screen is opened again from these values.
            for (ContactAdapter.ContactItem item : adapter.items) {
                if (item.selected) {
                    allCustomPhones.add(item.contact.phone);
                }
            }

            // Pass the selection back to the hosting activity and show the count in its title.
            ChooseMessageDestinationActivity activity = (ChooseMessageDestinationActivity) getActivity();
            // phoneTo is the same list object, so the activity shares it with this fragment, and
            // later clear and add calls here also change the activity's list.
            activity.phoneTo = phoneTo;
            activity.customPhones = allCustomPhones;
            activity.selectedCustomPhones = selectedPhone;
            // Title count is checked custom phones plus checked contacts; the example above gives
            // 3.
            int count = selectedPhone.size() + phoneTo.size();
            activity.getActionBar().setTitle(activity.getString(R.string.strings_activity_choose_message_destination_title, count));
        }
    }

    /**
     * Besides the buttons, this sets hasContacts and rebuilds the options menu, so the Done item's
     * visibility follows the same flag.
     */
    public final void setButtonsVisible(Boolean add) {
        if (add) {
            checkAllButton.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            hasContacts = true;
            getActivity().invalidateOptionsMenu();
        } else {
            // INVISIBLE keeps the buttons' layout space, so the screen does not shift when loading
            // ends.
            checkAllButton.setVisibility(View.INVISIBLE);
            clearAllButton.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
            hasContacts = false;
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Interface to listen on the destinations being updated.
     */
    public interface DestinationListener {
    }

    public class ContactAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        /**
         * One row: the contact, whether it is checked for sending, and selected, which marks a
         * custom phone and not a user choice.
         */
        public class ContactItem {
            public MobMCContactObj contact;
            public Boolean checked;
            public Boolean selected;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView phoneView;
            public CheckBox checkBox;
        }

        public ArrayList<ContactItem> items;

        public ContactAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Inserts at the top instead of appending; onLoadFinished and the add dialog use it only
         * for custom phones.
         */
        public void addItem(MobMCContactObj contact, Boolean checked, Boolean selected) {
            ContactItem item = new ContactItem();
            item.contact = contact;
            item.checked = checked;
            item.selected = selected;
            items.add(0, item);
        }

        public ContactItem getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is just the position, so ids change when addItem inserts at the top.
            return arg0;
        }

        @Override
        public View getView(int index, View view, ViewGroup group) {
            ViewHolder holder;

            // Recycled row views keep their ViewHolder in the tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.fragment_choose_message_destination_listitem, group, false);

                holder.nameView = view.findViewById(R.id.fragment_choose_message_destination_listitem_name);
                holder.phoneView = view.findViewById(R.id.fragment_choose_message_destination_listitem_phone);
                holder.checkBox = view.findViewById(R.id.fragment_choose_message_destination_listitem_checkbox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ContactItem item = items.get(index);
            MobMCContactObj contact = item.contact;
            holder.nameView.setText(contact.lastName + ", " + contact.firstName);
            holder.phoneView.setText(contact.phone);
            // The listener is removed before setChecked, or a recycled checkbox would fire
            // onCheckedChanged and write this state to the row it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            // The tag carries the adapter index that onCheckedChanged reads back; it is a plain
            // adapter index, with no header offset.
            holder.checkBox.setTag(index);
            holder.checkBox.setOnCheckedChangeListener(this);
            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // Index comes from the tag set in getView; the row's checked state follows the box,
            // and updateSelection refreshes the activity and title.
            int index = (Integer) view.getTag();
            ContactItem item = getItemAt(index);
            item.checked = isChecked;
            items.set(index, item);
            updateSelection();
        }
    }

    public static class AddReceiverDialogFragment extends DialogFragment {
        public AlertDialog dialog;
        public EditText phoneInput;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fragment_choose_message_destination_layout_dialog_add, null);

            phoneInput = view.findViewById(R.id.fragment_choose_message_destination_layout_dialog_add_phone);

            // The positive button gets no listener here, because an AlertDialog button listener
            // set through the builder dismisses the dialog after any click.
            builder.setTitle("Add more receiver").setView(view).setPositiveButton("Add", null).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

            dialog = builder.create();

            return dialog;
        }

        @Override
        public void onResume() {
            // The listener is attached in onResume because getButton returns the button only after
            // the dialog is shown; replacing it keeps the dialog open when the input is empty.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = phoneInput.getText().toString();

                    // Only empty input is rejected; unlike server contacts, a typed number gets no
                    // isPhoneNumber check.
                    if (phone.isEmpty()) {
                        Toast.makeText(getActivity(), "Insert phone first", ZERO).show();
                    } else {
                        // The dialog was shown with the child fragment manager, so its parent
                        // fragment is the list fragment.
                        MessageCenterThreadFragment parentFragment = (MessageCenterThreadFragment) getParentFragment();
                        MobMCContactObj mobMCContactObj = new MobMCContactObj();
                        mobMCContactObj.firstName = "Cell Phone";
                        mobMCContactObj.lastName = "Custom";
                        mobMCContactObj.phone = phone;
                        // A number added by hand starts checked and marked as custom, and
                        // updateSelection puts it in the title count at once.
                        parentFragment.adapter.addItem(mobMCContactObj, Boolean.TRUE, Boolean.TRUE);
                        parentFragment.adapter.notifyDataSetChanged();
                        parentFragment.updateSelection();
                        dismiss();
                    }
                }
            });

            super.onResume();
        }
    }
}
