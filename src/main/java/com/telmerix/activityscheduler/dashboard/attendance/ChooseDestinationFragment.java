/*
 * Shows the coaches returned by the mobGetCoachInfo request as a checkable list and emails the
 * checked ones through the host activity. CoachInfoTask fetches coaches off the main thread and,
 * on success, refills the coaches list that CoachAdapter displays; toggleSelection keeps the
 * adapter's per-position checkedStates and the selectedEmails list in step. Choosing Send joins
 * selectedEmails and starts a StatusUpdateTask with the subject and body from the activity's
 * intent extras, while an empty coach list skips straight to SendEmailFragment.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import app.attendance.background.EmailSendCallback;
import app.attendance.background.SendEmailFragment;
import app.attendance3.StatusUpdateTask;
import app.client.ApiClient;
import app.client.UserListResult;
import model.CoachInfo;
import app.model.ListItem;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;

import dispatch.FragmentTransactions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseDestinationFragment extends Fragment {
  public interface DestinationHost {

  }
  /**
   * Cast to SendEmailActivity when Send is chosen, so whoever sets it must supply that activity.
   */
  public DestinationHost host;

  public PullToRefreshListView listView;
  public LoadingLayout loadingLayout;

  /**
   * The same list object the adapter holds, so clearing and refilling it in onPostExecute changes
   * what the list shows.
   */
  public ArrayList<CoachInfo> coaches;
  public CoachAdapter adapter;
  /**
   * Outlives refreshes: checkedStates is cleared on each load, but this list is used to check the
   * same coaches again.
   */
  public ArrayList<String> selectedEmails;

  public ScheduleSettings session;
  public SetupSettings setupSettings;
  public String agl;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    this.session = new ScheduleSettings(this.getActivity());
    this.setupSettings = new SetupSettings(this.getActivity());

    coaches = new ArrayList<>();
    selectedEmails = new ArrayList<>();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_fragment_choose_email_destination, menu);

    menu.findItem(R.id.menu_fragment_choose_email_destination_done).setTitle("Send");

    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_fragment_choose_email_destination_done) {
      // Disabled to stop repeat sends; only the empty-selection branch turns it back on.
      item.setEnabled(false);

      // Send message to selected coaches.
      if (!selectedEmails.isEmpty()) {
        SendEmailActivity activity = (SendEmailActivity) host;

        // Join the selected addresses into one recipient list.
        StringBuilder recipients = new StringBuilder();
        // Example: ["a@x", "b@y"] becomes "a@x, b@y, ", trailing separator included.
        for (String email : selectedEmails) {
          recipients.append(email);
          recipients.append(", ");
        }

        if (activity.getIntent().getExtras() != null) {
          // Without intent extras no task starts. The seven values are passed positionally: genie
          // id, school id, user id, user email, recipients, subject, body.
          new StatusUpdateTask(new EmailSendCallback(activity), 0).execute(new String[]{
                  activity.seasonStore.getGenieId(),
                  activity.seasonStore.getSchoolId(),
                  activity.userStore.getUserId(),
                  activity.userStore.getEmail(),
                  recipients.toString(),
                  activity.getIntent().getExtras().getString("email_subject"),
                  activity.getIntent().getExtras().getString("email_body")
          });
        }
      }

      // No coaches selected... notify user that at least 1 coach must be selected.
      else {
        Toast.makeText(getActivity(), R.string.no_coach_selected, Toast.LENGTH_SHORT).show();
        item.setEnabled(true);
      }

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_choose_message_destination, container, false);
    if (getArguments() != null) {
      // A non-empty agl here replaces the session's sport in CoachInfoTask's request.
      this.agl = getArguments().getString("agl");
    }

    // Set up ActionBar.
    getActivity().getActionBar().setTitle("Select Destination");
    getActivity().getActionBar().setSubtitle(null);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    getActivity().getActionBar().setHomeButtonEnabled(true);

    // Get reference to views.
    listView = view.findViewById(R.id.fragment_choose_message_destination_list);
    this.loadingLayout = view.findViewById(R.id.fragment_choose_message_destination_loadingLayout);
    View doneButton = view.findViewById(R.id.fragment_choose_message_destination_action);
    // The layout's own action button is hidden; sending goes through the options menu item
    // instead.
    doneButton.setVisibility(View.GONE);

    // Initialize list to empty.
    this.adapter = new CoachAdapter(this.coaches);
    listView.setAdapter(adapter);

    // Set up PullToRefresh.
    listView.setMode(PullToRefreshBase.Mode.DISABLED);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new CoachInfoTask().execute();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }
    });

    // Update the list.
    new CoachInfoTask().execute();

    return view;
  }

  public class CoachInfoTask extends AsyncTask<String, Void, UserListResult> {
    public final ChooseDestinationFragment outer = ChooseDestinationFragment.this;
    @Override
    public UserListResult doInBackground(String... args) {
      ApiClient client = new ApiClient(getActivity(), false);

      // Pull out known params.
      String schoolId = setupSettings.getSchoolId();
      String conf = setupSettings.getGenieId();

      // Use current sport unless specified otherwise.
      String sport = (agl == null || agl.isEmpty()) ? session.getAgl() : agl;

      // Send request.
      try {
        Map<String, String> params = new HashMap<>();
        params.put("mob_school_id", schoolId);
        params.put("mob_conf_genie", conf);
        params.put("mob_agl", sport);

        String responseJsonStr = client.request("mobGetCoachInfo", params);
        // A response that is not a JSON array fails this cast and ends in the catch below.
        JSONArray responseJsonArray = (JSONArray) client.parseResponse(responseJsonStr);

        for (int i = 0; i < responseJsonArray.length(); i++) {
          JSONObject coachInfoJson = responseJsonArray.getJSONObject(i);

          CoachInfo coach = new CoachInfo(
                  coachInfoJson.getString("mob_coach_name"),
                  coachInfoJson.getString("mob_coach_title"),
                  coachInfoJson.getString("mob_coach_email")
          );

          client.listResult.users.add(coach);
        }
        client.listResult.success = true;
      } catch (Exception e) {
        client.reportListError(e);
      }

      return client.listResult;
    }

    @Override
    public void onPreExecute() {
      loadingLayout.showProgress();
    }

    @Override
    public void onPostExecute(final UserListResult result) {
      // Runs for both outcomes, ending the progress display and any pull animation.
      loadingLayout.hideAll();
      listView.onRefreshComplete();

      if (result.success) {
        coaches.clear();
        // Positions from the previous list no longer apply, so check state is rebuilt from
        // selectedEmails.
        adapter.checkedStates.clear();

        // Taken before the loop because toggleSelection fills selectedEmails as it goes. If the
        // user had unchecked everyone and then refreshed, the empty list makes every coach
        // selected again.
        boolean emailEmpty = selectedEmails.isEmpty();
        // Add coaches to the list.
        for (ListItem user : result.users) {
          CoachInfo coach = (CoachInfo) user;
          coaches.add(coach);

          // Select every coach the first time, otherwise restore the previous selection
          if (emailEmpty) {
            // checkedStates was cleared, so this toggle flips the position from false to checked.
            adapter.toggleSelection(coaches.indexOf(coach));
          } else {
            for (String email : selectedEmails) {
              if (coach.email.equals(email)) {
                adapter.toggleSelection(coaches.indexOf(coach));
              }
            }
          }
        }
        adapter.notifyDataSetChanged();

        // If there are no coaches, just move to the next destination
        if (coaches.isEmpty()) {
          // Reuses this fragment's arguments and sets enter, exit and back animations for the
          // swap.
          Fragment fragment = new SendEmailFragment();

          fragment.setArguments(getArguments());
          FragmentTransaction ft = FragmentTransactions.beginAnimatedTransaction(getFragmentManager(), R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
          ft.replace(android.R.id.content, fragment, "sendEmailFragment");
          ft.commit();
        }

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      } else {
        // On failure the error message replaces the list, with ReportStartClickListener attached
        // to it.
        loadingLayout.showMessageWithColor(result.message, android.R.color.darker_gray, new ReportStartClickListener(this));
      }
    }
  }


  public class CoachAdapter extends BaseAdapter {
    public ArrayList<CoachInfo> coaches;
    public SparseBooleanArray checkedStates;

    public CoachAdapter(ArrayList<CoachInfo> coaches) {
      this.coaches = coaches;
      this.checkedStates = new SparseBooleanArray();
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so the first toggle checks a
     * position. Checking adds the email once; unchecking removes one occurrence.
     */
    public void toggleSelection(final int position) {
      checkedStates.put(position, !checkedStates.get(position));

      if (checkedStates.get(position)) {
        if (!selectedEmails.contains(coaches.get(position).email)) {
          selectedEmails.add(coaches.get(position).email);
        }
      } else {
        selectedEmails.remove(coaches.get(position).email);
      }
    }

    @Override
    public int getCount() {
      return coaches.size();
    }

    @Override
    public Object getItem(int position) {
      return coaches.get(position);
    }

    @Override
    public long getItemId(int position) {
      // IDs are just positions, which change when the list is reloaded.
      return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup viewGroup) {
      // Views are inflated and looked up only when no recycled row is offered.
      if (row == null) {
        row = LayoutInflater.from(getActivity()).inflate(R.layout.coach_info_item, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameText = row.findViewById(R.id.coach_name_text);
        viewHolder.titleText = row.findViewById(R.id.coach_title_text);
        viewHolder.checkBox = row.findViewById(R.id.coach_checkbox);
        row.setTag(viewHolder);
      }

      ViewHolder holder = (ViewHolder) row.getTag();
      holder.nameText.setText(coaches.get(position).name);
      holder.titleText.setText(coaches.get(position).title);

      // Clearing the old listener first stops a recycled row's listener, bound to a former
      // position, from firing on setChecked and toggling the wrong coach.
      holder.checkBox.setOnCheckedChangeListener(null);
      holder.checkBox.setChecked(checkedStates.get(position));
      holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          toggleSelection(position);
          // Redraws so every row reflects the updated checkedStates.
          notifyDataSetChanged();
        }
      });

      return row;
    }
  }

  /**
   * Holds a row's child views in its tag so recycled rows skip findViewById.
   */
  public class ViewHolder {
    public TextView nameText;
    public TextView titleText;
    public CheckBox checkBox;
  }

}
