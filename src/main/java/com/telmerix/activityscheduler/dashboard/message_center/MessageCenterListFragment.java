/*
 * Shows the message-center contacts as a checkable list, lets the user tick recipients or add
 * typed addresses, and reports the picks through DestinationCallback. onCreateView reads the
 * report filters and earlier selections from the arguments and starts the loader. onCreateLoader
 * fetches contacts in the background, and onLoadFinished turns them into ContactItem rows in
 * ContactAdapter. A row tick, check all, clear all, an added address or a Done tap runs
 * refreshSelection, which rebuilds the recipient lists from the rows and updates the title count.
 * The host must set callback, since refreshSelection does nothing while it is null.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import androidx.loader.content.AsyncTaskLoader;
import app.client.ApiClient;
import app.client.UserListResult;
import app.contacts.MessageCenterReloadListener;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.ArrayList;

public class MessageCenterListFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserListResult>,
		OnItemClickListener, OnClickListener {

	/**
	 * Single loader id, used both to start the contact load and to restart it from the retry
	 * message.
	 */
	public static final int LOADER_ID = 0;

	public UserSettings accountHelper;
	public SetupSettings sessionHelper;

	/**
	 * Filter values for the contact request, read from the arguments in onCreateView and passed to
	 * the API call in the background loader.
	 */
	public String notifyMeData, otherData, addressBookData, schoolYear, season, teamList, soActivity;
	public boolean allWorksheet;

	public ContactAdapter contactAdapter;
	public Button checkAllButton;
	public Button clearAllButton;
	public Button addButton;
	public LoadingLayout loadingLayout;

	/**
	 * Receives the recipient lists from refreshSelection; while it is null, ticks still change
	 * rows but are never reported and the title is not updated.
	 */
	public DestinationCallback callback;

	/**
	 * emailTo holds the addresses of ticked contact rows and pre-ticks matching rows on load;
	 * customEmails lists typed addresses to restore as rows; selectedCustomEmails says which of
	 * those start ticked.
	 */
	public ArrayList<String> emailTo;
	public ArrayList<String> customEmails;
	public ArrayList<String> selectedCustomEmails;

    /**
     * Read by onCreateOptionsMenu to show or hide Done; only setButtonsVisible changes it.
     */
    public Boolean menuDoneVisible = false;

    /**
     * Implemented by the host to receive the chosen recipients each time the selection changes.
     */
    public static interface DestinationCallback {
		void setRecipients(ArrayList<String> emailTo, ArrayList<String> customEmails, ArrayList<String> selectedCustomEmails);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		sessionHelper = new SetupSettings(getActivity());
		accountHelper = new UserSettings(getActivity());

		// The adapter is created once per fragment instance, so its rows belong to the fragment
		// rather than to any one view.
		contactAdapter = new ContactAdapter();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View ll = inflater.inflate(R.layout.fragment_choose_email_destination, container, false);

		if(getArguments() != null) {
			notifyMeData = getArguments().getString("data_notify_me");
			otherData = getArguments().getString("data_other");
			addressBookData = getArguments().getString("data_address_book");
			schoolYear = getArguments().getString("school_year");
			season = getArguments().getString("season");
			teamList = getArguments().getString("team_list");
			soActivity = getArguments().getString("so_activity");
			emailTo = getArguments().getStringArrayList("bundleEmailTo");
			customEmails = getArguments().getStringArrayList("bundleEmailCustomEmails");
			selectedCustomEmails = getArguments().getStringArrayList("bundleSelectedCustomEmails");
			allWorksheet = getArguments().getBoolean("all_worksheet", false);
		}

		final PullToRefreshListView listView = ll.findViewById(R.id.fragment_choose_email_destination_list);
		addButton = ll.findViewById(R.id.fragment_choose_email_destination_add);
		loadingLayout = ll.findViewById(R.id.fragment_choose_email_destination_loadinglayout);

		checkAllButton = ll.findViewById(R.id.fragment_select_team_checkall);
		clearAllButton = ll.findViewById(R.id.fragment_select_team_clearall);

		checkAllButton.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);

		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);
		// Manual refresh only, so pulling the list starts no refresh; reloading goes through the
		// loader instead.
		listView.setMode(Mode.MANUAL_REFRESH_ONLY);

		// Opens AddEmailDialogFragment as a child fragment, so the dialog can reach this fragment
		// through getParentFragment.
		addButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				final DialogFragment addEmailDialog = new AddEmailDialogFragment();
				addEmailDialog.show(getChildFragmentManager(), null);
			}
		});

		// onCreateLoader runs only when no loader with this id exists yet; an existing loader's
		// last result is delivered to onLoadFinished again.
		getLoaderManager().initLoader(LOADER_ID, null, this);

		return ll;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment_choose_email_destination, menu);
		MenuItem menuItem = menu.findItem(R.id.menu_fragment_choose_email_destination_done);
		// Done appears only after contacts have loaded, as tracked by menuDoneVisible.
		if(menuDoneVisible) {
			menuItem.setVisible(true);
		} else {
			menuItem.setVisible(false);
		}
        super.onCreateOptionsMenu(menu, inflater);
	}


	/**
	 * Hides the action buttons and shows progress before returning a loader whose background task
	 * asks the API for the contacts.
	 */
	@Override public Loader<UserListResult> onCreateLoader(int i, Bundle bundle) {
		setButtonsVisible(false);
		loadingLayout.showProgress();

		final Loader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
			@Override
			public UserListResult loadInBackground() {
				// Admins send an empty coach id; other users send their own coach id.
				String coachId = "";

				if(!accountHelper.isAdmin()){
					coachId = accountHelper.getCoachId();
				}
				// teamList and soActivity are joined with a comma into a single argument, as the report sends them.
				return new ApiClient(getActivity(), true).getMcContacts(sessionHelper.getGenieId(),sessionHelper.getSchoolId(), coachId, notifyMeData,addressBookData, otherData, season,
														schoolYear,"","",teamList + "," + soActivity,"", allWorksheet);
			}
		};
		// The anonymous loader does not start itself, so forceLoad begins the background fetch.
		loader.forceLoad();

		return loader;
	}

	/**
	 * Builds rows from a successful non-empty result, shows a no-contact message with a reload
	 * action for an empty one, and maps failure codes to an error message with a retry.
	 */
	@Override public void onLoadFinished(Loader<UserListResult> userListResultLoader, UserListResult result) {
		loadingLayout.hideAll();
		if (result.success) {
			if(!result.users.isEmpty()){
				// Rows are built only once. A redelivered result keeps the rows already shown.
				if (contactAdapter.items.isEmpty()) {
				// Contacts whose listed address is already in emailTo start ticked, which restores
				// an earlier selection.
				for (final MobMCContactObj contact : (ArrayList<MobMCContactObj>) (ArrayList) result.users){
					// A contact is listed by its email when it matches the email pattern, otherwise
					// by its secondary email when that matches. Contacts with neither are dropped. showEmail records which
					// field was used, and getView displays that same field.
					if (contact.email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(contact.email).matches()){
						if (!contact.secondaryEmail.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(contact.secondaryEmail).matches()){
							if(emailTo.contains(contact.secondaryEmail)){
								contactAdapter.addContact(contact, true, false);
							} else {
								contactAdapter.addContact(contact, false, false);
							}
						}
					} else {
						if(emailTo.contains(contact.email)) {
							contactAdapter.addContact(contact, true, true);
						} else {
							contactAdapter.addContact(contact, false, true);
						}
					}
				}

				//Add custom emails
				if(!customEmails.isEmpty()){
					// Each custom address is inserted at index 0, so custom rows end up above all
					// contacts in reverse order: customEmails [a, b] gives rows b, a, then the
					// contacts.
					for (String custom : customEmails){
						// Custom rows get the fixed name parts Email and Custom and are marked
						// checked, which is how refreshSelection tells them apart from contacts.
						final MobMCContactObj customContact = new MobMCContactObj();
						{
							customContact.firstName = "Email";
							customContact.lastName = "Custom";
							customContact.email = custom;
						}


						if(selectedCustomEmails.contains(custom)) {
							contactAdapter.insertContactAtTop(customContact, true, true);
						} else {
							contactAdapter.insertContactAtTop(customContact, false, true);
						}
					}
				}

				}

				// A single notify after all inserts redraws the list, and the buttons and Done
				// appear only now that rows exist.
				contactAdapter.notifyDataSetChanged();
				setButtonsVisible(true);
			} else {
				loadingLayout.showMessage(getString(R.string.strings_fragment_report_of_contacts_noContact),new MessageCenterReloadListener(this));
			}
		} else {
			// Codes 1, 2 and 3 choose the no-connection, parse-failure and timeout messages; any
			// other code gets the unknown message, each shown with a retry that restarts the
			// loader.
			switch (result.code) {
				case 2:
					showErrorOrRetry(getString(R.string.parse_failed), false);
					break;
				case 3:
					showErrorOrRetry(getString(R.string.timeout), false);
					break;
				case 1:
					showErrorOrRetry(getString(R.string.no_connection), false);
					break;
				default:
					showErrorOrRetry(getString(R.string.unknown), false);
					break;
			}
		}
	}

	@Override public void onLoaderReset(Loader<UserListResult> userListResultLoader) {

	}

	/**
	 * Flips the tapped row's tick and reports the new selection. The position is shifted down by
	 * one before indexing, so list position 1 is adapter row 0.
	 */
	@Override public void onItemClick(AdapterView<?> adapterView, View v, int id, long l) {
		final ContactAdapter adapter = contactAdapter;
		final ContactItem item = adapter.getContactItem(id - 1);
		item.selected= !(item.selected);
		contactAdapter.items.set((int)(id - 1), item);

		adapter.notifyDataSetChanged();

		refreshSelection();
	}

	@Override
	public void onClick(View v) {
		// Check all and clear all set every row, custom rows included.
		if (v == checkAllButton) {
			for (ContactItem item : contactAdapter.items)
				item.selected = true;

			contactAdapter.notifyDataSetChanged();
		}
		else if (v == clearAllButton){
			for (ContactItem item : contactAdapter.items)
				item.selected = false;

			contactAdapter.notifyDataSetChanged();
		}

		// Runs for either button, so the callback and the title follow the bulk change.
		refreshSelection();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Done reports the selection once more and then leaves through back navigation; the item
		// is still passed on to the superclass.
		if (item.getItemId() == R.id.menu_fragment_choose_email_destination_done){
			refreshSelection();
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds the recipient lists from the rows: ticked contact rows go to emailTo with the
	 * address they display, ticked custom rows to the selected-custom list, and every custom row,
	 * ticked or not, to the all-custom list. For example, 3 ticked contacts plus 1 of 2 custom
	 * rows ticked gives a title count of 4.
	 */
	public final void refreshSelection(){
		if (callback != null) {
			// emailTo is cleared and refilled rather than replaced.
			emailTo.clear();
			ArrayList<String> newCustomSelected = new ArrayList<String>();

			ArrayList<ContactItem> chosen = new ArrayList<ContactItem>();
			for (ContactItem item : contactAdapter.items) {
				if (item.selected)
					chosen.add(item);
			}

			// split selected recipients into custom emails and contact emails
			for (ContactItem item : chosen){
				if(item.checked) {
					newCustomSelected.add(item.contact.email);
				} else {
					emailTo.add(item.showEmail ? item.contact.email : item.contact.secondaryEmail);
				}
			}

			final ArrayList<String> allCustomEmails = new ArrayList<>();
			for (ContactItem item : contactAdapter.items){
				if(item.checked) {
					allCustomEmails.add(item.contact.email);
				}
			}

			callback.setRecipients(emailTo, allCustomEmails, newCustomSelected);

			final int numRecipients = emailTo.size() + newCustomSelected.size();
			// The title string takes the recipient count as its format argument.
			ActionBar ab = getActivity().getActionBar();
			ab.setTitle(getString(R.string.strings_activity_choose_email_destination_title, numRecipients));
		}
	}

	/**
	 * Invisible rather than gone keeps the buttons' space during loading. Both branches invalidate
	 * the options menu so onCreateOptionsMenu rebuilds it with the new Done visibility.
	 */
	public final void setButtonsVisible(Boolean isVisible){
		if(isVisible) {
			checkAllButton.setVisibility(View.VISIBLE);
			clearAllButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
            menuDoneVisible = true;
            getActivity().invalidateOptionsMenu();
		} else {
			checkAllButton.setVisibility(View.INVISIBLE);
			clearAllButton.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
            menuDoneVisible = false;
            getActivity().invalidateOptionsMenu();
        }
	}

	/**
	 * Asks for one more address and, if it matches the email pattern, adds it to the parent
	 * fragment's list as a ticked custom row. It must be shown from a MessageCenterListFragment's
	 * child fragment manager, since it casts getParentFragment to that type.
	 */
	public static class AddEmailDialogFragment extends DialogFragment {
		public AlertDialog dialog;
		public EditText emailET;

		@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View ll = inflater.inflate(R.layout.fragment_choose_email_destination_layout_dialog_add, null);

			emailET = ll.findViewById(R.id.fragment_choose_email_destination_layout_dialog_add_email);
			// The positive button gets no listener here; its real handler is set in onResume.
			builder.setTitle("Add more receiver")
					.setView(ll)
					.setPositiveButton("Add", null)
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							AddEmailDialogFragment.this.dismiss();
						}
					});

			return dialog = builder.create();
		}

		@Override public void onResume() {
			// Setting the button's own click listener replaces the dialog's default handler, so
			// empty or malformed input keeps the dialog open and only valid input closes it from
			// Add. By onResume the dialog has been shown, so getButton can return the button.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String email = emailET.getText().toString();
					if (!email.isEmpty()) {
						if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
							final MessageCenterListFragment ml = (MessageCenterListFragment) getParentFragment();
							final MobMCContactObj customContact = new MobMCContactObj();
							{
								customContact.firstName = "Email";
								customContact.lastName = "Custom";
								customContact.email = email;
							}
							// New addresses go to the top, ticked and marked custom, and the
							// selection is then reported so the count includes them.
							ml.contactAdapter.insertContactAtTop(customContact, true, true);
							ml.contactAdapter.notifyDataSetChanged();
							ml.refreshSelection();
							AddEmailDialogFragment.this.dismiss();
						} else {
							Toast.makeText(getActivity(), R.string.strings_fragment_choose_email_destination_incorrectEmailFormat, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(getActivity(), R.string.strings_fragment_choose_email_destination_emptyAddEmail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			super.onResume();
		}
	}

	/**
	 * Holds one ContactItem per row and also listens to every row's checkbox, keeping each item's
	 * selected flag in step with its box.
	 */
	public class ContactAdapter extends BaseAdapter implements CheckBox.OnCheckedChangeListener {
		public ArrayList <ContactItem> items;

		public ContactAdapter() {
			items = new ArrayList<ContactItem>();
		}

		/**
		 * Contact rows are never marked checked; showEmail chooses which address the row shows.
		 */
		public void addContact(MobMCContactObj item, Boolean select, Boolean showEmail) {
			ContactItem newContact = new ContactItem();
			newContact.contact = item;
			newContact.selected = select;
			newContact.checked = false;
			newContact.showEmail = showEmail;
			items.add(newContact);
		}

		/**
		 * Custom rows show the email field; the checked argument marks the row as a custom
		 * address.
		 */
		public void insertContactAtTop(MobMCContactObj item, Boolean select, Boolean checked) {
			ContactItem newContact = new ContactItem();
			newContact.contact = item;
			newContact.selected = select;
			newContact.checked = checked;
			newContact.showEmail = true;
			items.add(0, newContact);
		}

		public ContactItem getContactItem(int index){
			return items.get(index);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Ids are plain positions.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ContactViewHolder holder;

			// Rows are recycled: a new view stores its holder as its tag, and a reused view hands
			// that holder back.
			if (view == null) {
				holder = new ContactViewHolder();
				view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.fragment_choose_email_destination_listitem, viewGroup, false);

				holder.nameView = view.findViewById(R.id.fragment_choose_email_destination_listitem_name);
				holder.detailView = view.findViewById(R.id.fragment_choose_email_destination_listitem_email);
				holder.checkBox = (CheckBox) view.findViewById(R.id.fragment_choose_email_destination_listitem_checkbox);

				view.setTag(holder);
			} else {
				holder = (ContactViewHolder) view.getTag();
			}

			ContactItem contactItem = items.get(i);
			MobMCContactObj contact = contactItem.contact;
			holder.nameView.setText(contact.lastName + ", " + contact.firstName);

			if(contactItem.showEmail) {
				holder.detailView.setText(contact.email);
			} else {
				holder.detailView.setText(contact.secondaryEmail);
			}

			// The listener is removed before setChecked so restoring a recycled box's state does
			// not fire onCheckedChanged for the row it showed before; the box's tag then records
			// the current position for the listener.
			holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(contactItem.selected);
				holder.checkBox.setTag(i);
				holder.checkBox.setOnCheckedChangeListener(this);

			return view;
		}

		@Override
		public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
			// Our ViewHolder pattern means that we need to record the checked
			// state of each row in data structure so we can deal with things
			// during scrolling
			int getPosition = (Integer) checkBox.getTag();  // get the position that we stored for this checkbox
			contactAdapter.getContactItem(getPosition).selected = isChecked;
			contactAdapter.items.set((int)(getPosition), contactAdapter.getContactItem(getPosition));
			// Each box toggle reports the selection at once, with no list redraw because the box
			// already shows the change.
			refreshSelection();
		}

		public class ContactViewHolder {
			public TextView nameView;
			public TextView detailView;
			public CheckBox checkBox;
		}

	}

	/**
	 * Row state: selected is the tick, checked marks a typed custom address rather than a loaded
	 * contact, and showEmail picks email over secondaryEmail for display and reporting.
	 */
	public class ContactItem {
		public MobMCContactObj contact;
		public Boolean selected;
		public Boolean checked;
		public Boolean showEmail;
	}

	/**
	 * Shows an error message to user.(retry or not based on firstRun)
	 *
	 * @param error    - Error message
	 * @param firstRun - shows a toast instead of a retry message when true
	 */
	public void showErrorOrRetry(String error, Boolean firstRun) {
		if (firstRun) {
			Toast toast = Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			loadingLayout.showMessage(error, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Restarting discards the old loader and runs onCreateLoader again, which
					// hides the buttons and shows progress.
					getLoaderManager().restartLoader(LOADER_ID, null, MessageCenterListFragment.this);
				}
			});
		}
	}

}
