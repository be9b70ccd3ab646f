/*
 * Builds and drives an app's side navigation drawer as an expandable list of sections, screens and
 * sub-screens, filtered by the signed-in user's permissions and stored setup values. onCreateView
 * turns resource label arrays into DrawerItem records, converts them into DrawerEntry rows held by
 * DrawerAdapter, then picks an initial entry through selectItem. selectItem and DrawerAdapter
 * share selectedId, which decides which row is drawn checked and is what onSaveInstanceState
 * stores. The host activity must implement NavigationDrawerCallbacks; it is bound in onAttach,
 * cleared in onDetach, and told the selectable flag and code of each chosen entry.
 */
package com.telmerix.activityscheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.DrawerChildClickListener;
import app.base.DrawerGroupClickListener;
import app.base.ResponseHandler;

import app.data.HealthScreeningApi;

import app.dialog.ProgressCallback;

import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import app.secure.EncryptedPreferences;

import com.telmerix.activityscheduler.common.CheckableLinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Feeds the drawer's ExpandableListView from items, one group per top-level entry with its
	 * children below it. Rows are redrawn from items and selectedId, so callers change either and
	 * then call notifyDataSetChanged.
	 */
	public class DrawerAdapter extends BaseExpandableListAdapter
	{
		public Context context;
		public ArrayList<DrawerEntry> items;
		/**
		 * Id, not position, of the entry drawn as checked; -1 means none. Ids can repeat, so every
		 * row sharing the id is checked.
		 */
		public int selectedId = -1;
		
		public DrawerAdapter(Context context, ArrayList<DrawerEntry> items)
		{
			super();
			this.context = context;
			this.items = items;
		}
		
		public Object getChild(int groupPosition, int childPosition)
		{
			return items.get(groupPosition).children.get(childPosition);
		}
		
		/**
		 * Child ids are only their positions, which fits hasStableIds returning false.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}
		
		/**
		 * Reuses convertView when given, otherwise inflates the normal row layout; the cast to
		 * CheckableLinearLayout assumes that layout's root is one.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
		{
			DrawerEntry entry =
				items.get(groupPosition).children.get(childPosition);
			View view = convertView;
			if (view == null)
			{
				LayoutInflater inflater =
					LayoutInflater.from(getActivity());
				view =
					inflater.inflate(R.layout.fragment_sliding_menu_list_row,
						parent,
						false);
				// The indent is set only when a row is inflated; recycled child rows keep it.
				// Example: 20dp on a screen with density 2.0 gives a 40px start margin on the
				// icon.
				LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// indent child rows by 20dp
				params.setMarginStart((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					20,
					context.getResources().getDisplayMetrics()));
				
				// The holder caches the icon and title views in the row's tag so recycled rows
				// skip findViewById.
				ViewHolder holder = new ViewHolder();
				holder.icon = (ImageView)view.findViewById(R.id.row_icon);
				holder.icon.setLayoutParams(params);
				holder.title = (TextView)view.findViewById(R.id.row_title);
				view.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder)view.getTag();
			if (entry != null)
			{
				holder.icon.setImageResource(entry.iconResId);
				holder.title.setText(entry.title);
				// Checked state is set in both branches because a recycled row may still carry the
				// state of the entry it showed before.
				if (selectedId == entry.id)
				{
					((CheckableLinearLayout)view).setChecked(true);
				}
				else
				{
					((CheckableLinearLayout)view).setChecked(false);
				}
				
			}
			return view;
		}
		
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return items.get(groupPosition).children.size();
		}
		
		public Object getGroup(int groupPosition)
		{
			return items.get(groupPosition);
		}
		
		@Override
		public int getGroupCount()
		{
			return items.size();
		}
		
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
		
		/**
		 * Type 1 rows use the icon layout and type 0 rows the header layout; the list reuses
		 * convertView only within one type, which keeps the holder fields the code reads present.
		 */
		@Override
		public int getGroupType(int groupPosition)
		{
			// entries without an icon are shown as section headers
			DrawerEntry entry = items.get(groupPosition);
			if (entry == null || entry.iconResId == 0)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
		
		@Override
		public int getGroupTypeCount()
		{
			// Must match the number of distinct values getGroupType returns, here 0 and 1.
			return 2;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
		{
			DrawerEntry entry = items.get(groupPosition);
			View view = convertView;
			int type = getGroupType(groupPosition);
			if (type == 1)
			{
				if (view == null)
				{
					LayoutInflater inflater =
						LayoutInflater.from(getActivity());
					view =
						inflater.inflate(R.layout.fragment_sliding_menu_list_row,
							parent,
							false);
					ViewHolder holder = new ViewHolder();
					holder.icon = (ImageView)view.findViewById(R.id.row_icon);
					holder.title = (TextView)view.findViewById(R.id.row_title);
					view.setTag(holder);
				}
				
				ViewHolder holder = (ViewHolder)view.getTag();
				if (entry != null)
				{
					holder.icon.setImageResource(entry.iconResId);
					holder.title.setText(entry.title);
					
					if (selectedId == entry.id)
					{
						((CheckableLinearLayout)view).setChecked(true);
					}
					else
					{
						((CheckableLinearLayout)view).setChecked(false);
					}
				}
			}
			else
			{
				if (view == null)
				{
					LayoutInflater inflater =
						LayoutInflater.from(getActivity());
					view =
						inflater.inflate(R.layout.fragment_sliding_menu_list_row_header,
							parent,
							false);
					// Header holders fill only title; icon stays null, so a header view must never
					// take the type 1 path.
					ViewHolder holder = new ViewHolder();
					holder.title =
						(TextView)view.findViewById(R.id.fragment_sliding_menu_list_row_header_label);
					view.setTag(holder);
				}
				
				ViewHolder holder = (ViewHolder)view.getTag();
				if (entry != null)
				{
					holder.title.setText(entry.title);
				}
			}
			return view;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return false;
		}
		
		/**
		 * A child can be chosen unless its group's id equals the fragment's selectedItemId, the id
		 * of the first header found in onCreateView.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return items.get(groupPosition).id != selectedItemId;
		}
		
	}
	
	/**
	 * One drawer row: id identifies it for selection and state saving, while code is what the host
	 * activity receives on selection.
	 */
	public class DrawerEntry
	{
		public int id;
		/**
		 * Null marks a header entry; true and false are passed on unchanged to the callback.
		 */
		public Boolean selectable;
		public int code;
		public String title;
		public int iconResId;
		public ArrayList<DrawerEntry> children;
		
		public DrawerEntry(int id, Boolean selectable, int code, String title,
			int iconResId)
		{
			super();
			this.id = id;
			this.selectable = selectable;
			this.code = code;
			this.title = title;
			this.iconResId = iconResId;
			// Starts empty so getChildrenCount and getChildView never meet a null list.
			this.children = new ArrayList<NavigationDrawerFragment.DrawerEntry>();
		}
	}
	
	/**
	 * Raw menu record from a resource array: labels hold the code as a decimal string, the title
	 * and a drawable resource name, in indices 0, 1 and 2.
	 */
	public class DrawerItem
	{
		public int id;
		public Boolean selectable;
		public String[] labels;
		public ArrayList<DrawerItem> children = new ArrayList<DrawerItem>();
		
		public DrawerItem(int id, Boolean selectable, String[] labels)
		{
			this.id = id;
			this.selectable = selectable;
			this.labels = labels;
		}
	}
	
	public class ViewHolder
	{
		public TextView title;
		public ImageView icon;
		
		public ViewHolder()
		{
			
		}
	}
	
	/**
	 * Implemented by the host activity; selectItem invokes it for every selection, checked or not.
	 */
	public interface NavigationDrawerCallbacks
	{
		/**
		 * Called when a drawer entry is selected.
		 * 
		 * @param selectable
		 *        : the selectable flag of the entry
		 * @param typeCode
		 *        : the type code of the entry
		 */
		void onNavigationDrawerItemSelected(Boolean selectable, int typeCode);
	}
	
	public static final int DEFAULT_POSITION = 0;
	/**
	 * Null between onDetach and the next onAttach; selectItem checks for that.
	 */
	public NavigationDrawerCallbacks callbacks;
	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	
	public ExpandableListView menuList;
	public boolean autoSelect = true;
	public boolean fromSavedState;
	public View fragmentContainerView;
	
	public ProgressCallback menuListener;
	public DrawerAdapter adapter;
	
	public SetupSettings accountHelper;
	/**
	 * Id of the first header seen in onCreateView; it is set only while still -1, so later layout
	 * passes keep the first value.
	 */
	public int selectedItemId = -1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment gets no onOptionsItemSelected calls, and the home button would
		// not reach the drawer toggle.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Rethrows with a clearer message so a host activity missing the interface fails at attach
		// time.
		try
		{
			callbacks = (NavigationDrawerCallbacks)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The settings button opens account settings; this listener is bound only to that button
		// in onCreateView.
		Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		ActionBarDrawerToggle toggle = drawerToggle;
		// Lets the toggle update its indicator after a rotation or other change; drawerToggle must
		// be set by then.
		toggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Rebuilds the activity's options menu when a tracked operation starts or is canceled, so
		// menu items can reflect the current progress state.
		menuListener = new ProgressCallback()
		{
			@Override
			public void onStarted()
			{
				getActivity().invalidateOptionsMenu();
			}
			
			@Override
			public void onCanceled()
			{
				getActivity().invalidateOptionsMenu();
			}
		};
		
		accountHelper = new SetupSettings(getActivity());
		
		if (savedInstanceState != null)
		{
			// Only marks a restore; the saved selection itself is read in onCreateView.
			fromSavedState = true;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view =
			inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		View catalogWebsiteContainer =
			view.findViewById(R.id.fragment_sliding_menu_list_catalogWebsite);
		
		menuList = (ExpandableListView)view.findViewById(R.id.list);
		ImageButton settingButton =
			(ImageButton)view.findViewById(R.id.fragment_sliding_menu_list_setting);
		TextView userName =
			(TextView)view.findViewById(R.id.fragment_sliding_menu_list_name);
		TextView userEmail =
			(TextView)view.findViewById(R.id.fragment_sliding_menu_list_email);
		Button schoolNameButton =
			(Button)view.findViewById(R.id.fragment_sliding_menu_list_school_name);
		
		// User details come from UserSettings, while the school name, state and flags come from
		// the encrypted store over the prefSetup preferences.
		final UserSettings settings = new UserSettings(getActivity());
		Activity activity = getActivity();
		EncryptedPreferences encryptedPrefs =
			new EncryptedPreferences(activity,
				activity.getSharedPreferences("prefSetup",
					Context.MODE_PRIVATE));
		
		adapter = new DrawerAdapter(getActivity(), new ArrayList<DrawerEntry>());
		
		// Joins first and last name with one space.
		userName.setText(settings.getFirstname() + " " + settings.getLastname());
		userEmail.setText(settings.getEmail());
		schoolNameButton.setText(encryptedPrefs.getString("schoolName", ""));
		schoolNameButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				drawerLayout.closeDrawers();
			}
		});
		
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		menuList.setOnGroupClickListener(new DrawerGroupClickListener(this));
		menuList.setOnChildClickListener(new DrawerChildClickListener(this));
		
		// The catalog link appears only when the stored stateId equals "WI" and the user is not an
		// admin; otherwise it keeps the layout's visibility.
		if (encryptedPrefs.getString("stateId", "").equals("WI")
			&& !settings.isAdmin())
		{
			catalogWebsiteContainer.setVisibility(View.VISIBLE);
			catalogWebsiteContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						String url =
							getString(R.string.catalog_website_url);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
					catch (Exception e)
					{
						Toast.makeText(getActivity(),
							R.string.can_not_open_catalog_website,
							Toast.LENGTH_SHORT)
							.show();
					}
				}
			});
		}
		
		// Header records carry selectable null and code 0; both use id 4, so lookups by id find
		// the first.
		items.add(new DrawerItem(4, null, new String[]
		{ "0", "Public View", "" }));
		items.add(new DrawerItem(98,
			true,
			getResources().getStringArray(R.array.newpv_menu_98)));
		items.add(new DrawerItem(4, null, new String[]
		{ "0", "Administrator", "" }));
		items.add(new DrawerItem(17,
			false,
			getResources().getStringArray(R.array.menu_dashboard_17)));
		
		if (settings.getConferencePermission()
			|| settings.getNonConferencePermission())
		{
			items.add(new DrawerItem(5,
				false,
				getResources().getStringArray(R.array.menu_dashboard_1)));
		}
		
		if (settings.getSchoolOnlyPermission())
		{
			items.add(new DrawerItem(6,
				false,
				getResources().getStringArray(R.array.menu_dashboard_2)));
		}
		
		if (settings.getScorePermission())
		{
			items.add(new DrawerItem(7,
				false,
				getResources().getStringArray(R.array.menu_dashboard_3)));
		}
		
		if (settings.getEcPermission())
		{
			items.add(new DrawerItem(8,
				false,
				getResources().getStringArray(R.array.menu_dashboard_4)));
		}
		
		if (settings.getRosterPermission())
		{
			items.add(new DrawerItem(9,
				false,
				getResources().getStringArray(R.array.menu_dashboard_5)));
		}
		
		// Reduces to admin, or a non-admin with the coach attendance flag; only this entry gets
		// children, 11 and 12.
		if (settings.isAdmin()
			|| (!settings.isAdmin() && settings.store.getBoolean("coachTakeAttendancePermission",
				false)))
		{
			DrawerItem coach =
				new DrawerItem(10,
					false,
					getResources().getStringArray(R.array.menu_dashboard_6));
			coach.children.add(new DrawerItem(11,
				false,
				getResources().getStringArray(R.array.menu_dashboard_6a)));
			coach.children.add(new DrawerItem(12,
				false,
				getResources().getStringArray(R.array.menu_dashboard_6b)));
			items.add(coach);
		}
		
		if (settings.store.getBoolean("userMessageCenterPermission", false))
		{
			items.add(new DrawerItem(13,
				false,
				getResources().getStringArray(R.array.menu_dashboard_9)));
		}
		
		if (settings.store.getBoolean("userPostponeGloballyPermission", false))
		{
			items.add(new DrawerItem(14,
				false,
				getResources().getStringArray(R.array.menu_dashboard_10)));
		}
		
		if (encryptedPrefs.getBoolean("dhs_available", false))
		{
			items.add(new DrawerItem(16,
				false,
				getResources().getStringArray(R.array.menu_dashboard_12)));
		}
		// Added for every user, so the default section search below always finds at least this
		// entry.
		items.add(new DrawerItem(15,
			false,
			getResources().getStringArray(R.array.menu_dashboard_11)));
		
		// With only the always-present records, the list is 4, 98, 4, 17, 15, so sectionId becomes
		// 15 at index 4; any of 5 to 9, 13, 14 or 16, when present, comes earlier and wins.
		int sectionId = -1;
		for (DrawerItem item : items)
		{
			// the first non-selectable entry other than 10 and 17 is selected by default
			if (item.selectable != null && sectionId == -1
				&& !item.selectable && item.id != 10 && item.id != 17)
			{
				sectionId = item.id;
			}
			
			if (item.selectable == null && selectedItemId == -1)
			{
				selectedItemId = item.id;
			}
			
			DrawerEntry itemEntry = null;
			// Entry 17 ignores labels[2] and always shows the default school image.
			if (item.id == 17)
			{
				itemEntry =
					new DrawerEntry(item.id,
						item.selectable,
						Integer.parseInt(item.labels[0]),
						item.labels[1],
						R.drawable.schoolimage_default);
			}
			else
			{
				// labels[0] must parse as an integer or parseInt throws; the icon is looked up by
				// drawable name in this package.
				itemEntry =
					new DrawerEntry(item.id, item.selectable, Integer.parseInt(item.labels[0]), item.labels[1], getResources().getIdentifier(item.labels[2], "drawable", this.requireContext().getPackageName()));
			}
			
			if (!item.children.isEmpty())
			{
				for (DrawerItem child : item.children)
				{
					DrawerEntry childEntry =
						new DrawerEntry(child.id,
							child.selectable,
							Integer.parseInt(child.labels[0]),
							child.labels[1],
							getResources().getIdentifier(child.labels[2], "drawable", this.requireContext().getPackageName()));
					itemEntry.children.add(childEntry);
				}
			}
			
			// Entries are appended in the same order as items, so group positions match that list.
			this.adapter.items.add(itemEntry);
		}
		
		// The adapter is attached only after it is filled, so the list first draws the complete
		// menu.
		menuList.setAdapter(this.adapter);
		settingButton.setOnClickListener(this);
		int restoredSectionId = sectionId;
		if (savedInstanceState != null)
		{
			// The saved value is the adapter's selectedId, an entry id, so it is matched against
			// ids below, not used as a position.
			restoredSectionId =
				savedInstanceState.getInt("selected_navigation_drawer_position");
		}
		
		if (restoredSectionId > 0)
		{
			DrawerAdapter adapter = this.adapter;
			int position = -1;
			// Ids are not unique: both section headers use id 4, and the first match wins. If no
			// entry has the id, the default section's position is used.
			for (int i = 0; i < adapter.items.size(); i++)
			{
				if (adapter.items.get(i).id == restoredSectionId)
				{
					position = i;
					break;
				}
			}
			// Falls back to the default section when the saved id is no longer in the list, for
			// example after a permission was removed.
			if (position == -1)
			{
				for (int i = 0; i < adapter.items.size(); i++)
				{
					if (adapter.items.get(i).id == sectionId)
					{
						position = i;
						break;
					}
				}
			}
			selectItem(position);
		}
		else
		{
			// Reached when the saved id was -1 or lower, meaning nothing had been checked.
			selectItem(DEFAULT_POSITION);
		}
		return view;
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		callbacks = null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		ActionBarDrawerToggle toggle = drawerToggle;
		// Only the home button, and only while the drawer indicator shows, goes to the toggle;
		// other items go to the default handling.
		if (item != null && item.getItemId() == android.R.id.home
			&& toggle.isDrawerIndicatorEnabled())
		{
			toggle.onOptionsItemSelected(item);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the checked entry's id under a key named position; onCreateView reads it back as
		// an id.
		outState.putInt("selected_navigation_drawer_position",
			this.adapter.selectedId);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Requests health screening data each time the fragment starts, with the account's genie
		// and school ids, and hands the reply to ResponseHandler built around this fragment.
		HealthScreeningApi.fetchHealthScreening(getActivity(),
			accountHelper.getGenieId(),
			accountHelper.getSchoolId(),
			new ResponseHandler(this));
	}
	
	public final void selectItem(int position)
	{
		// Takes a group position; the caller must pass one inside the adapter's list.
		DrawerEntry item = adapter.items.get(position);
		
		// Only entries with selectable false become checked, and codes 11 and 17 never do; other
		// entries still close the drawer and reach the callback.
		if (!item.selectable && item.code != 11 && item.code != 17)
		{
			adapter.selectedId = item.id;
			adapter.notifyDataSetChanged();
		}
		
		if (drawerLayout != null)
		{
			// Closes the drawer with animation after any selection, when a drawer layout has been
			// set.
			drawerLayout.closeDrawer(fragmentContainerView, true);
		}
		if (callbacks != null)
		{
			callbacks.onNavigationDrawerItemSelected(item.selectable, item.code);
		}
	}
}
