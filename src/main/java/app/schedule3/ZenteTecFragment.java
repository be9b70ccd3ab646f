/*
 * Shows school events grouped by day, either a week starting at a picked date or paged events of
 * one chosen schedule, with pull-to-refresh and menu actions. onCreateView wires the list and pull
 * handlers and starts a ScheduleLoadTask, whose result replaces or extends the shared schedules
 * list that the adapter shows. The fields teamSelected, pageOffset, loadingMore, refreshRequested
 * and reloadRequested are shared by the pull handlers, the activity results 97, 98 and 99, the
 * date callback and the task, and decide which request is made and which messages appear. Choosing
 * a schedule switches to paged mode; picking a date switches back to the weekly view.
 */
package app.schedule3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventDetailActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.attendance3.EventLoadTask;
import app.calendarpicker.ChooseDateBottomSheet;
import app.calendarpicker.ChooseDateDialogFragment;
import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DateCallback;
import app.messages.report.AppUtils;
import app.prefs.ScheduleSettings;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.zentetec.ZenteTecAdapter;
import app.zentetec.ScheduleCallbacks;
import zentetec.ScheduleMenuFragment;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.model.ScheduleItem;

public class ZenteTecFragment extends Fragment implements ScheduleCallbacks,
		DateCallback, ScheduleMenuFragment.OnMenuClickListener {
	public HeaderPullToRefreshListView listView;
	public LoadingLayout loadingLayout;
	public LinearLayout includeView;
	public View teamChooserView;
	public Button teamButton;
	public View overlayView;
	public SetupSettings session;
	public PublicSettings calendarPrefs;
	public UserSettings userPrefs;
	public ScheduleSettings scheduleFilter;
	/**
	 * Set by a pull-down and cleared after a successful load; only while it is true does a load
	 * show the updated or up-to-date toasts.
	 */
	public Boolean refreshRequested = false;
	/**
	 * Passed as showErrors to the next pull-triggered load and reset right after that load starts;
	 * set after a schedule is chosen or an event is saved.
	 */
	public boolean reloadRequested = false;
	public ArrayList<ListItem> schedules;
	public ZenteTecAdapter adapter;
	/**
	 * Maps an agl to whether attendance may be taken; filled by EventLoadTask for non-admins, or
	 * reduced to the one chosen schedule.
	 */
	public HashMap<String, Boolean> enabledActivities;
	public ScheduleMenuFragment teamPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the list and paging state survive a configuration change; the adapter is
		// made again with each view.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		// The adapter is built on this same list, so later clear and addAll calls on schedules
		// reach the screen through notifyDataSetChanged.
		schedules = new ArrayList<>();
		enabledActivities = new HashMap<>();
		adapter = new ZenteTecAdapter(requireContext(), schedules, this);
		this.session = new SetupSettings(requireContext().getApplicationContext());
		this.calendarPrefs = new PublicSettings(requireContext().getApplicationContext());
		this.userPrefs = new UserSettings(requireContext().getApplicationContext());
		scheduleFilter = new ScheduleSettings(requireContext().getApplicationContext(), false, false, false, true, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment_zentetec, menu);
		menu.findItem(R.id.menu_fragment_zentetec_tools).setVisible(false);
		// The add item is shown for admins, or when the stored coachAddPractice flag is true.
		if (userPrefs.isAdmin() || userPrefs.store.getBoolean("coachAddPractice", false)) {
			menu.findItem(R.id.menu_fragment_zentetec_add).setVisible(true);
		}
		// On tablets the view-by-type item is hidden and the schedules item is retitled to view by
		// activity.
		if (getResources().getBoolean(R.bool.isTablet)) {
			menu.findItem(R.id.menu_fragment_zentetec_viewschedules).setTitle(R.string.view_by_activity);
			menu.findItem(R.id.menu_fragment_zentetec_view_by_type).setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_fragment_zentetec_viewschedules) {
			// Reuses the schedule button's click, so the menu item and the button both open the
			// chooser with request code 98.
			teamButton.callOnClick();
		} else if (item.getItemId() == R.id.menu_fragment_zentetec_choosedate) {
			// The tag check keeps a second date picker from being added while one is already
			// present.
			if (getFragmentManager().findFragmentByTag("chooseDateFragment") == null) {
				if (!getResources().getBoolean(R.bool.isTablet)) {
					// On phones the overlay fades to 60% opacity over one second and stays there
					// (fill after) until onDatePicked or onClose clears the animation.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							Animation fadeIn = new AlphaAnimation(0.f, .6f);
							fadeIn.setInterpolator(new DecelerateInterpolator());
							fadeIn.setDuration(1000);
							fadeIn.setFillAfter(true);
							overlayView.startAnimation(fadeIn);

						}
					});
				}

				if (getResources().getBoolean(R.bool.isTablet)) {
					ChooseDateDialogFragment date = new ChooseDateDialogFragment();
					date.calendar = calendarPrefs.getScoreSelectedDate();
					date.listener = this;
					date.show(getFragmentManager(), "chooseDateFragment");
				} else {
					// A transaction committed after the state is saved would throw, so the bottom
					// sheet is not shown then.
					if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
						ChooseDateBottomSheet date = new ChooseDateBottomSheet();
						date.calendar = calendarPrefs.getScoreSelectedDate();
						date.listener = this;
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
						ft.replace(R.id.zentetec_fragment_zentetec_bottomfragment, date, "chooseDateFragment");
						ft.commit();
					}
				}
			}
		} else if (item.getItemId() == R.id.menu_fragment_zentetec_add) {
			// With a schedule chosen, the editor opens at once if allowed; otherwise the chooser
			// opens with code 97, and its result leads to the same permission check in
			// onActivityResult.
			if (teamSelected) {
				if (userPrefs.isAdmin() || hasCreatePermission(scheduleFilter.getAgl())) {
					Intent intent = new Intent(getActivity(), EditEventDetailActivity.class);
					intent.putExtra("extra_agl", scheduleFilter.getAgl());
					intent.putExtra("extra_schedule", scheduleFilter.getScheduleName());
					intent.putExtra("custom_title", getString(R.string.create_new_event));
					startActivityForResult(intent, 99);
				} else {
					ToastUtils.showToast(ZenteTecFragment.this, R.string.error_create_permission, Toast.LENGTH_LONG);
				}
			} else {
				Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);
				intent.putExtra("paramsBundleFromSO", true);
				startActivityForResult(intent, 97);
			}
		}
		// Every item is reported as handled, including ones not matched above.
		return true;
	}

	/**
	 * Grants create rights when the part of agl before the first underscore matches an entry of
	 * the stored permittedActivity set; for example agl "12_3" matches a permitted "12". A null or
	 * empty agl, or no stored set, gives false.
	 */
	public final boolean hasCreatePermission(String agl) {
		if (agl == null || agl.isEmpty()) return false;
		SharedPreferences store = userPrefs.store;
		Set<String> permittedActivity = store.getStringSet("permittedActivity", new HashSet<String>());
		for (String permittedAgl : permittedActivity) {
			if (permittedAgl.equals(agl.split("_")[0])) return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.zentetec_fragment_zentetec, null);
		if (getActivity() != null && getActivity().getActionBar() != null) {
			getActivity().getActionBar().setTitle(R.string.so_events);
			getActivity().getActionBar().setSubtitle(null);
		}
		if (getResources().getBoolean(R.bool.isTablet)) {
			// On tablets the host activity's detail pane is hidden while this list is shown.
			getActivity().findViewById(R.id.container_detail_wrapper).setVisibility(View.GONE);
		}
		listView = (HeaderPullToRefreshListView) rootView.findViewById(R.id.zentetec_fragment_zentetec_list);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.zentetec_fragment_zentetec_loading);
		includeView = (LinearLayout) getActivity().findViewById(R.id.include_view);
		overlayView = rootView.findViewById(R.id.zentetec_fragment_zentetec_overlay);
		teamChooserView = View.inflate(getActivity(), R.layout.include_choose_team, null);
		teamButton = (Button) teamChooserView.findViewById(R.id.include_choose_team_btn);
		teamButton.setEnabled(false);
		teamButton.setCompoundDrawables(null, null, null, null);
		teamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);
				intent.putExtra("paramsBundleFromSO", true);
				startActivityForResult(intent, 98);
			}
		});
		teamButton.setText(getString(R.string.no_team));
		// includeView belongs to the activity, so it is cleared to drop any schedule bar left from
		// an earlier view.
		if (includeView != null) includeView.removeAllViews();
		listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// On phones the schedule and date menu is a ScheduleMenuFragment placed in the bottom menu
		// container with this fragment as its listener; onDestroyView removes it again.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				ScheduleMenuFragment pickerFragment = new ScheduleMenuFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("enable_category", false);
                bundle.putBoolean("school_only_mode", true);
				pickerFragment.setArguments(bundle);
				teamPicker = pickerFragment;
				teamPicker.listener = this;
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.zentetec_fragment_zentetec_bottomMenu, teamPicker, null);
				ft.commit();
			}
		}
		listView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts from the first page, and refreshRequested lets the result
				// show a freshness toast.
				refreshRequested = true;
				pageOffset = 0;

				// Do work to refresh the listview here.
				refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// The second argument becomes loadMore, so the paged request is used only while a
				// schedule is chosen.
				new ScheduleLoadTask(reloadRequested, teamSelected).execute();
				reloadRequested = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the listview here.
				refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				// The offset counts event rows: all adapter rows minus section headers. For
				// example 23 rows under 3 headers give 20; if the last section is the
				// advertisement row, 19.
				pageOffset = adapter.getCount() - adapter.getSectionCount();
				ArrayList<ListItem> sections = adapter.sections;
				// sections must be non-empty here, since the last one is read and cast to
				// AttendanceDay.
				AttendanceDay lastItem = (AttendanceDay) sections.get(sections.size() - 1);
				// a trailing advertisement row is not counted in the offset
				if (lastItem.title.equals(adapter.context.getResources().getString(R.string.advertisement))) {
					pageOffset--;
				}
				// Tells onPostExecute to append this page and report how many events were fetched.
				loadingMore = true;
				new ScheduleLoadTask(reloadRequested, teamSelected).execute();
				reloadRequested = false;
			}
		});

		// A new adapter is built for each view because the retained fragment outlives its views,
		// while the schedules list is kept.
		adapter = new ZenteTecAdapter(requireContext(), schedules, this);
		listView.setAdapter(adapter);
		listView.getListView().setDrawSelectorOnTop(true);
		loadingLayout.showProgress(); //display loading screen
		// The first load shows no error dialogs; its mode follows whether a schedule was chosen
		// before the view was made again.
		new ScheduleLoadTask(false, teamSelected).execute();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The picker is removed only while the activity keeps running; a failing transaction is
		// printed and ignored.
		if (!getActivity().isFinishing()) {
			if (teamPicker != null) {
				try {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(teamPicker);
					ft.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case 97:
				// Code 97 follows the chooser opened from the add item; on OK it runs the same
				// permission check before opening the editor with code 99.
				if (resultCode == Activity.RESULT_OK) {
					if (userPrefs.isAdmin() || hasCreatePermission(scheduleFilter.getAgl())) {
						Intent intent = new Intent(getActivity(), EditEventDetailActivity.class);
						intent.putExtra("extra_agl", scheduleFilter.getAgl());
						intent.putExtra("extra_schedule", scheduleFilter.getScheduleName());
						intent.putExtra("custom_title", getString(R.string.create_new_event));
						startActivityForResult(intent, 99);
					} else {
						ToastUtils.showToast(ZenteTecFragment.this, R.string.error_create_permission, Toast.LENGTH_LONG);
					}
				}
				break;
			case 98:
				if (resultCode == Activity.RESULT_OK) {
					// Choosing a schedule switches to paged mode from offset 0, shows the schedule
					// bar and starts a refresh that shows errors, because reloadRequested is set.
					teamSelected = true;
					reloadRequested = true;
					pageOffset = 0;
					if (includeView != null) {
						includeView.removeAllViews();
						includeView.addView(teamChooserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					if (userPrefs.isAdmin()) {
						// For admins "N/A" is removed and the double space it leaves is collapsed;
						// "Soccer N/A Varsity" becomes "Soccer Varsity".
						teamButton.setText(scheduleFilter.getScheduleName().replace("N/A", "").replace("  ", " "));
					} else {
						teamButton.setText(scheduleFilter.getScheduleName());
					}
					enabledActivities.clear();
					// enabledActivities now holds only the chosen schedule's agl.
					enabledActivities.put(scheduleFilter.getAgl(), scheduleFilter.isAllowTakeAttendance());
					listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// In PULL_FROM_START mode, setRefreshing runs the pull-down handler, which
					// performs the reload.
					listView.getPullToRefreshListView().setRefreshing();
				}
				break;
			case 99:
				// After an event is saved, the current mode reloads from the top with errors
				// shown.
				if (resultCode == Activity.RESULT_OK) {
					reloadRequested = true;
					listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.getPullToRefreshListView().setRefreshing();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDatePicked(Date date) {
		// Picking a date leaves schedule mode, clears the list and shows progress, then stores the
		// date in milliseconds under scoreSelectedDate before the weekly load starts.
		teamSelected = false;
		if (includeView != null) includeView.removeAllViews();
		listView.setPadding(0, 0, 0, 0);
		overlayView.clearAnimation();
		loadingLayout.showProgress(); //display loading screen
		schedules.clear();
		adapter.notifyDataSetChanged();

		calendarPrefs.editor.putLong("scoreSelectedDate", date.getTime());
		calendarPrefs.editor.commit();
		new ScheduleLoadTask(false, teamSelected).execute();
	}

	@Override
	public void onClose() {
		// Closing the picker without a date only removes the overlay fade.
		overlayView.clearAnimation();
	}

	public boolean teamSelected = false;
	/**
	 * pageOffset is the number of event rows already loaded and is sent as the paged request's
	 * offset; pageSize is the page length.
	 */
	public int pageOffset = 0;
	public int pageSize = 15;
	/**
	 * Set only by a pull-up and cleared after every load, whether it succeeds or fails.
	 */
	public boolean loadingMore = false;

	/**
	 * Loads either a page of the chosen schedule (loadMore) or the week from the selected date;
	 * showErrors is handed to ApiClient.
	 */
	public class ScheduleLoadTask extends AsyncTask<Void, Void, UserListResult> {
		public boolean showErrors;
		public boolean loadMore;
		public final ZenteTecFragment fragment = ZenteTecFragment.this;

		public ScheduleLoadTask(boolean showErrors, boolean loadMore) {
			this.showErrors = showErrors;
			this.loadMore = loadMore;

		}

		@Override
		public UserListResult doInBackground(Void... params) {
			String format = "yyyy-MM-dd";
			UserListResult result = null;
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Paged mode asks getCalendarListVertical for pageSize events from pageOffset for the
			// chosen agl and roster school.
			if (loadMore) {
				//Fetch the selected team's schedules by page.
				java.util.Calendar cal = java.util.Calendar.getInstance();
				Calendar nextYear = java.util.Calendar.getInstance();
				cal.add(java.util.Calendar.YEAR, -1);
				nextYear.add(java.util.Calendar.YEAR, 1);
				result = new ApiClient(getActivity(), showErrors).getCalendarListVertical(session.getGenieId(), session.getSchoolId(), scheduleFilter.getAgl(), "", String.valueOf(pageOffset), String.valueOf(pageSize), userPrefs.getId(), scheduleFilter.getRosterSchoolId(), "");
			} else {
				// Weekly mode covers the selected date to seven days later, both ends formatted as
				// yyyy-MM-dd.
				java.util.Calendar cal = calendarPrefs.getScoreSelectedDate();
				cal.add(java.util.Calendar.DATE, 7);
				ApiClient poster = new ApiClient(getActivity(), showErrors);
				String confGenie = session.getGenieId();
				String schoolId = session.getSchoolId();
				String startDate = sdf.format(calendarPrefs.getScoreSelectedDate().getTime());
				String endDate = sdf.format(cal.getTime());
				try {
					HashMap<String, String> postParams = new HashMap<>();
					postParams.put("mob_conf_genie", confGenie);
					postParams.put("mob_school_id", schoolId);
					postParams.put("mob_agl", "");
					postParams.put("mob_start_date", startDate);
					postParams.put("mob_end_date", endDate);
					postParams.put("mob_category_id", "");
					postParams.put("mob_show_all", "0");
					String response = poster.request("mobGetSOCalendarListBySchoolId", postParams);

					final SimpleDateFormat sdf1 = new SimpleDateFormat(format);
					JSONArray jsonArray = (JSONArray) poster.parseResponse(response);
					result = poster.listResult;
					String newFormat = "EEEE, MMM dd, y";
					SimpleDateFormat sdf2 = new SimpleDateFormat(newFormat, Locale.US);
					List<Date> datesList = new ArrayList<Date>();
					// A range whose start and end are the same day is built directly, without
					// datesBetween.
					if (startDate.equalsIgnoreCase(endDate)) {
						datesList.add(sdf1.parse(startDate));
					} else {
						datesList = AppUtils.datesBetween(sdf1.parse(startDate), sdf1.parse(endDate));
					}
					// Each day in the range becomes an AttendanceDay titled in the US "EEEE, MMM
					// dd, y" format. Rows are matched by parsing their mob_event_date with that
					// same format and comparing the result to the day, so every row is parsed once
					// for each day.
					for (Date cDate : datesList) {
						String theDate = sdf2.format(cDate);
						AttendanceDay day = new AttendanceDay(theDate);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject row = jsonArray.getJSONObject(i);
							if (sdf2.parse(row.optString("mob_event_date")).compareTo(cDate) == 0) {
								day.events.add(new MobCalendarObj(row));
							}
						}
						// A day with no events gets one null entry, so it still shows one row
						// under its header.
						if (day.events.isEmpty()) {
							day.events.add(null);
						}
						result.users.add(day);
					}
					result.success = true;
					// flag records that the client saw a network error; a pull-down refresh then
					// shows the no-connection toast.
					result.flag = poster.networkError != null;
				} catch (Exception e) {
					// Any exception, including an unparsable mob_event_date, is handed to
					// reportListError.
					poster.reportListError(e);
				}
				// The weekly path always returns the client's listResult, on success and on
				// failure alike.
				result = poster.listResult;
			}
			return result;
		}

		@Override
		public void onPreExecute() {
			// For non-admins the weekly load also starts EventLoadTask, which refills
			// enabledActivities, marking an agl enabled when its takeAttendance is "1".
			if (!userPrefs.isAdmin() && !loadMore) {
				new EventLoadTask(session.getGenieId(), session.getSchoolId(), userPrefs.getId(), new EventLoadTask.EventCallback() {
					@Override
					public void showProgress() {
						enabledActivities.clear();
					}

					@Override
					public void onResult(UserListResult result) {
						for (Object scheduleObj : result.users) {
							ScheduleItem schedObj = (ScheduleItem) scheduleObj;
							enabledActivities.put(schedObj.agl, schedObj.getTakeAttendance().equals("1"));
						}
					}

					@Override
					public Context getContext() {
						return getActivity();
					}
				}).execute();
			}

		}

		@Override
		public void onPostExecute(UserListResult result) {
			listView.getPullToRefreshListView().onRefreshComplete();
			loadingLayout.hideAll(); //hide loading screen

			if (result.success) {
				// After a success, pull-up (BOTH) is enabled only in paged mode.
				listView.getPullToRefreshListView().setMode(loadMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				if (result.users.size() > 0 && refreshRequested) {
					if (result.flag) {
						ToastUtils.showToast(ZenteTecFragment.this, R.string.no_connection, Toast.LENGTH_SHORT);
					} else if (!schedules.containsAll(result.users)) {
						ToastUtils.showToast(ZenteTecFragment.this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
					} else {
						ToastUtils.showToast(ZenteTecFragment.this, R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT);
					}
				}
				// total counts the events in the returned page, null placeholders included, minus
				// the rows already shown. For example 15 returned with 20 shown gives -5, so with
				// pageOffset above 0 the toast reports 15.
				if (loadMore && loadingMore) {
					int total = 0;
					for (ListItem item : result.users) {
						AttendanceDay day = (AttendanceDay) item;
						total += day.events.size();
					}
					int newTotal = total - (adapter.getCount() - adapter.getSectionCount());
					if (newTotal > 0) {
						if (isAdded()) Toast.makeText(getActivity(), getString(R.string.number_schedules_fetched, newTotal), Toast.LENGTH_SHORT).show();
					} else if (pageOffset > 0 && total > 0) {
						if (isAdded()) Toast.makeText(getActivity(), getString(R.string.number_schedules_fetched, total), Toast.LENGTH_SHORT).show();
					} else {
						ToastUtils.showToast(ZenteTecFragment.this, R.string.no_more_schedules, Toast.LENGTH_SHORT);
					}
				} else if (!schedules.equals(result.users) && !schedules.isEmpty()) {
					ToastUtils.showToast(ZenteTecFragment.this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
				}
				// The list is replaced unless a later page is being appended; offset 0 always
				// replaces it.
				if (!loadingMore || pageOffset == 0) {
					schedules.clear();
				}
				schedules.addAll(result.users);

				// The empty message and manual-only refresh apply only to loads that replaced the
				// list.
				if (!loadingMore) {
					if (schedules.isEmpty()) {
						listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					}
					if (schedules.isEmpty() && isAdded()) {
						loadingLayout.showMessage(getString(R.string.no_schedule), new RefreshClickListener(this)); //show when empty
					}
				}
				adapter.notifyDataSetChanged();
				refreshRequested = false;
				loadingMore = false;
				if (getActivity() != null && !getActivity().isFinishing()) {
					// Rebuilding the menu runs onCreateOptionsMenu again.
					getActivity().invalidateOptionsMenu();
				}
			} else {
				loadingMore = false;
				// After a failure, pulling is disabled when nothing is shown, leaving the retry in
				// the loading layout.
				if (schedules.size() == 0) {
					listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (isAdded()) {
					// When the list is empty each error code shows a full message with a retry;
					// otherwise only a toast appears.
					if (result.code == 2) //parse error
					{
						if (schedules.size() == 0) {
							loadingLayout.showMessage(getString(R.string.parse_failed), new ParseFailedRetryListener(this)); //show when fail
						} else {
							ToastUtils.showToast(ZenteTecFragment.this, R.string.parse_failed, Toast.LENGTH_SHORT);
						}
					} else if (result.code == 3) //timeout error
					{
						if (schedules.size() == 0) {
							loadingLayout.showMessage(getString(R.string.timeout), new TimeoutRetryListener(this)); //show when fail
						} else {
							ToastUtils.showToast(ZenteTecFragment.this, R.string.timeout, Toast.LENGTH_SHORT);
						}
					} else if (result.code == 1) //network error
					{
						if (schedules.size() == 0) {
							loadingLayout.showMessage(getString(R.string.no_connection), new NoConnectionRetryListener(this)); //show when fail
						} else {
							ToastUtils.showToast(ZenteTecFragment.this, R.string.no_connection, Toast.LENGTH_SHORT);
						}
					} else    //unknown error
					{
						if (schedules.size() == 0) {
							loadingLayout.showMessage(getString(R.string.unknown), new UnknownErrorRetryListener(this)); //show when fail
						} else {
							ToastUtils.showToast(ZenteTecFragment.this, R.string.unknown, Toast.LENGTH_SHORT);
						}
					}
				}
			}
		}
	}

	@Override
	public void onMenuClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens the schedule chooser and position 1 the date picker, as the options
		// items do; other positions do nothing.
		if (position == 0) {
			teamButton.callOnClick();
		} else if (position == 1) {
			if (!getResources().getBoolean(R.bool.isTablet)) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Animation fadeIn = new AlphaAnimation(0.f, .6f);
						fadeIn.setInterpolator(new DecelerateInterpolator());
						fadeIn.setDuration(1000);
						fadeIn.setFillAfter(true);
						overlayView.startAnimation(fadeIn);

					}
				});
			}

			if (getResources().getBoolean(R.bool.isTablet)) {
				ChooseDateDialogFragment date = new ChooseDateDialogFragment();
				date.calendar = calendarPrefs.getScoreSelectedDate();
				date.listener = this;
				date.show(getFragmentManager(), "chooseDateFragment");
			} else {
				// This path checks the activity's state instead of isStateSaved, and does not look
				// for an existing chooseDateFragment tag.
				if (getActivity() != null && !getActivity().isFinishing()) {
					ChooseDateBottomSheet date = new ChooseDateBottomSheet();
					date.calendar = calendarPrefs.getScoreSelectedDate();
					date.listener = this;
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
					ft.replace(R.id.zentetec_fragment_zentetec_bottomfragment, date, "chooseDateFragment");
					ft.commit();
				}
			}
		}
	}
}
