/*
 * Lists one day's games grouped by opponent and lets the user open a score editor for a game.
 * onCreateView wires the list and date label, starts a GameListTask and opens the date picker. The
 * task fetches ten games at a time in the background, then on the UI thread merges them into the
 * shared groups list that GameListAdapter renders as sections. Tapping a row checks the date and
 * permission, and showScoreEditor shows the editor as a dialog on phones or in the
 * container_detail pane on tablets. There, previousEditFragment and previousSelectedPosition let
 * an unsaved-changes prompt undo the switch.
 */
package app.calendarpicker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.schedule2.ScoreEditDialogFragment;
import app.stickyheader.SectionedAdapter;
import dispatch.FragmentTransactions;
import app.model.ListItem;
import text.util.ScoreFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreByDateFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public GameListAdapter adapter;
    public PublicSettings appPrefs;
    public ScoreEditDialogFragment editFragment;
    /**
     * The same list object is held by the adapter, so clearing or filling it here changes what the
     * list shows once notifyDataSetChanged runs.
     */
    public ArrayList<OpponentGroup> groups;
    /**
     * The pull handlers pass this as the task's second flag to ApiClient and set it back to false
     * after each start.
     */
    public boolean isLoadingMore = false;

    public HeaderPullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public SimpleDateFormat dateFormat;
    /**
     * The editor and highlighted row from before the latest tablet tap, kept so
     * DialogActionListener can restore them when the user keeps unsaved changes.
     */
    public ScoreEditDialogFragment previousEditFragment;
    public int previousSelectedPosition;
    /**
     * The day being listed. This same Calendar object is handed to the date pickers and updated by
     * CalendarCallback, and the request date is built from its time.
     */
    public Calendar selectedDate;
    public SetupSettings schoolSession;
    public UserSettings userSession;

    /**
     * Hides the soft keyboard through the activity decor view's window token rather than a
     * specific field's token; it needs the fragment attached, since getActivity is dereferenced.
     */
    public static void hideKeyboard(ScoreByDateFragment scoreByDateFragment) {
        ((InputMethodManager) scoreByDateFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(scoreByDateFragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds a new editor for the game and passes it the game, the session ids and the add-score
     * permission as arguments. The editor's save listener gets a non-cancelable "Saving..."
     * progress dialog. On both layouts, users without add-score permission get a message instead
     * of an editor.
     */
    public static void showScoreEditor(ScoreByDateFragment scoreByDateFragment, MobGameObj mobGameObj) {
        Objects.requireNonNull(scoreByDateFragment);
        final ProgressDialog progressDialog = new ProgressDialog(scoreByDateFragment.getActivity(), R.style.custom_loading_dialog);
        progressDialog.setMessage("Saving...");
        progressDialog.setCancelable(false);
        // editFragment is replaced before the unsaved-changes check, which is why
        // DialogActionListener's decline branch has to restore previousEditFragment.
        scoreByDateFragment.editFragment = new ScoreEditDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mobGameObj", mobGameObj);
        bundle.putString("genieId", scoreByDateFragment.schoolSession.getGenieId());
        bundle.putString("schoolId", scoreByDateFragment.schoolSession.getSchoolId());
        bundle.putString("userId", scoreByDateFragment.userSession.getId());
        bundle.putBoolean("isAddScoreEnable", scoreByDateFragment.userSession.isAddscore());
        bundle.putString("mainSchoolId", scoreByDateFragment.schoolSession.getSchoolId());
        scoreByDateFragment.editFragment.setArguments(bundle);
        scoreByDateFragment.editFragment.listener = new ScoreSaveCallback(scoreByDateFragment, progressDialog, mobGameObj);
        if (scoreByDateFragment.getResources().getBoolean(R.bool.isTablet)) {
            if (scoreByDateFragment.userSession.isAddscore()) {
                ScoreEditDialogFragment scoreEditDialogFragment = scoreByDateFragment.previousEditFragment;
                // The swap happens without asking when there is no earlier editor or it has
                // nothing unsaved. Otherwise a prompt asks first: button action 0 commits the swap
                // and action 1 rolls it back.
                if (scoreEditDialogFragment == null || !scoreEditDialogFragment.hasUnsavedChanges()) {
                    FragmentTransaction fragmentTransaction = FragmentTransactions.beginAnimatedTransaction(
                            scoreByDateFragment.getFragmentManager(), 
                            R.anim.fade_in, 
                            R.anim.fade_out, 
                            R.anim.fade_out, 
                            R.anim.fade_in);
                    fragmentTransaction.replace(R.id.container_detail, scoreByDateFragment.editFragment, null);
                    fragmentTransaction.commit();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(scoreByDateFragment.getActivity());
                builder.setMessage(R.string.score_not_saved).setPositiveButton(R.string.yes, new DialogActionListener(scoreByDateFragment, 0)).setNegativeButton(R.string.no, new DialogActionListener(scoreByDateFragment, 1));
                AlertDialog create = builder.create();
                create.setCanceledOnTouchOutside(false);
                create.show();
                return;
            }
            DialogHelper.showMessageDialog(scoreByDateFragment.getActivity(), "", scoreByDateFragment.getString(R.string.You_dont_have_permission_to_add_or_edit_scores));
        } else if (scoreByDateFragment.userSession.isAddscore()) {
            // On phones the editor appears as a dialog, and previousEditFragment plays no part.
            scoreByDateFragment.editFragment.show(scoreByDateFragment.getFragmentManager(), null);
        } else {
            DialogHelper.showMessageDialog(scoreByDateFragment.getActivity(), "", scoreByDateFragment.getString(R.string.You_dont_have_permission_to_add_or_edit_scores));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.schoolSession = new SetupSettings(getActivity());
        this.userSession = new UserSettings(getActivity());
        this.appPrefs = new PublicSettings(getActivity());
        // Reads the starting day from preferences; CalendarCallback writes a picked day's
        // milliseconds under scoreSelectedDate.
        this.selectedDate = this.appPrefs.getScoreSelectedDate();

        // Used for the date label: abbreviated weekday, then month/day/year, in the default
        // locale.
        this.dateFormat = new SimpleDateFormat("EEE MM/dd/yyyy");
        this.groups = new ArrayList<>();
        this.adapter = new GameListAdapter(getActivity(), this.groups);
        // On tablets this puts an empty editor in the detail pane before any game is picked.
        resetEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_score_by_date, null);
        View findViewById = inflate.findViewById(R.id.fragment_score_by_date_overlay);
        this.listView = (HeaderPullToRefreshListView) inflate.findViewById(R.id.fragment_score_by_date_list);
        this.loadingLayout = (LoadingLayout) inflate.findViewById(R.id.fragment_score_by_date_loading_layout);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.include_view);
        LinearLayout linearLayout2 = (LinearLayout) View.inflate(getActivity(), R.layout.include_choose_date, null);
        TextView textView = (TextView) linearLayout2.findViewById(R.id.choose_date_txt);
        // The choose-date row replaces whatever include_view held and spans its full width.
        linearLayout.removeAllViews();
        linearLayout.addView(linearLayout2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.listView.setAdapter(this.adapter);
        this.listView.getListView().setDrawSelectorOnTop(true);
        // Opens the editor for a tapped row, first moving the tablet highlight to it.
        this.listView.getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long j) {
                hideKeyboard(ScoreByDateFragment.this);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    // list positions are shifted by one for the pull-to-refresh header
                    int i2 = adapter.selectedPosition;
                    int i3 = i - 1;
                    if (i2 == i3) {
                        return;
                    }
                    // The outgoing editor and row are saved before switching, so a declined
                    // unsaved-changes prompt can put both back.
                    previousEditFragment = editFragment;
                    previousSelectedPosition = i2;
                    adapter.selectedPosition = i3;
                    adapter.notifyDataSetChanged();
                }
                MobGameObj mobGameObj = (MobGameObj) adapterView.getItemAtPosition(i);
                Objects.requireNonNull(ScoreByDateFragment.this);
                LocalDate localDate = new LocalDate();
                // Compares whole days. A selected day after today gets a toast and no editor;
                // today and earlier days open the editor.
                if (LocalDate.fromCalendarFields(selectedDate).compareTo(localDate) > 0) {
                    Toast.makeText(getActivity(), R.string.future_event_alert, Toast.LENGTH_LONG).show();
                } else {
                    showScoreEditor(ScoreByDateFragment.this, mobGameObj);
                }
            }
        });
        this.listView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-down reloads from offset zero. It clears the selection and the tablet
                // editor, and allows only pulling from the start until onPostExecute restores both
                // directions.
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
                resetEditFragment();
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                new GameListTask(false, isLoadingMore).execute(new Void[0]);
                isLoadingMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-up fetches the page after the games already grouped, and blocks the
                // opposite pull until the task finishes.
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                new GameListTask(true, isLoadingMore).execute(new Void[0]);
                isLoadingMore = false;
            }
        });
        textView.setText(this.dateFormat.format(this.selectedDate.getTime()));
        textView.setOnClickListener(new DatePickerClickListener(this, textView, findViewById));
        // The first load starts with the loading layout showing progress; onPostExecute hides it.
        this.loadingLayout.showProgress();
        new GameListTask(false, false).execute(new Void[0]);
        // Clicks the label in code so the date picker opens as soon as the view is created.
        textView.callOnClick();
        return inflate;
    }

    /**
     * On tablets only, puts a new editor with no arguments into container_detail under the tag
     * scoreEditDialogFragment, clearing any game shown there. The editFragment field itself is not
     * changed. It is called on create, on pull-down and after a new date is picked.
     */
    public final void resetEditFragment() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            Fragment scoreEditDialogFragment = new ScoreEditDialogFragment();
            scoreEditDialogFragment.setArguments(null);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.container_detail, scoreEditDialogFragment, "scoreEditDialogFragment");
            beginTransaction.commit();
        }
    }

    /**
     * Loads one page of games for selectedDate. doInBackground builds the result off the UI
     * thread, and onPostExecute merges it into groups. fetchMore chooses between appending a page
     * and replacing the whole list; hasExistingData is only handed to ApiClient.
     */
    public class GameListTask extends AsyncTask<Void, Void, UserListResult> {
        public final ScoreByDateFragment fragment = ScoreByDateFragment.this;
        public boolean fetchMore;
        public boolean hasExistingData;

        public GameListTask(boolean z, boolean z2) {
            this.fetchMore = z;
            this.hasExistingData = z2;
        }

        @Override
        public UserListResult doInBackground(Void... voidArr) {
            int i = 0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // when loading more, continue after the games already shown
            if (this.fetchMore) {
                // The offset is the number of games already held across all groups. For example,
                // groups of 4, 3 and 5 games give mob_offset 12; a fresh load uses 0.
                Iterator it = ScoreByDateFragment.this.groups.iterator();
                while (it.hasNext()) {
                    i += ((OpponentGroup) it.next()).games.size();
                }
            }
            ApiClient apiClient = new ApiClient(ScoreByDateFragment.this.getActivity(), Boolean.valueOf(this.hasExistingData));
            String genieId = ScoreByDateFragment.this.schoolSession.getGenieId();
            String token = ScoreByDateFragment.this.schoolSession.getSchoolId();
            String format = dateFormat.format(ScoreByDateFragment.this.selectedDate.getTime());
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("mob_conf_genie", genieId);
                hashMap.put("mob_school_id", token);
                hashMap.put("mob_date", format);
                // The page size is fixed at ten games per request.
                hashMap.put("mob_limit", String.valueOf(10));
                hashMap.put("mob_offset", String.valueOf(i));
                // The parsed response is cast to a JSONArray; any exception while requesting,
                // casting or reading rows falls to the catch below.
                JSONArray jSONArray = (JSONArray) apiClient.parseResponse(apiClient.request("mobGetGameListByDate", hashMap));
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    ArrayList<ListItem> arrayList = apiClient.listResult.users;
                    jSONObject.toString();
                    // For scores, points and notes, both JSON null and empty strings become null;
                    // the other nullable fields become null only for JSON null. Event name,
                    // records and standing use optString, so a missing key gives an empty string;
                    // the event name is also trimmed.
                    MobGameObj mobGameObj = new MobGameObj(
                            jSONObject.isNull("mob_event_id") ? null : jSONObject.getString("mob_event_id"),
                            jSONObject.isNull("mob_event_date") ? null : jSONObject.getString("mob_event_date"),
                            jSONObject.isNull("mob_opponent_id") ? null : jSONObject.getString("mob_opponent_id"),
                            jSONObject.isNull("mob_opponent_name") ? null : jSONObject.getString("mob_opponent_name"),
                            (jSONObject.isNull("mob_score_us") || jSONObject.getString("mob_score_us").isEmpty()) ? null : jSONObject.getString("mob_score_us"),
                            (jSONObject.isNull("mob_score_them") || jSONObject.getString("mob_score_them").isEmpty()) ? null : jSONObject.getString("mob_score_them"),
                            (jSONObject.isNull("mob_points") || jSONObject.getString("mob_points").isEmpty()) ? null : jSONObject.getString("mob_points"),
                            jSONObject.isNull("mob_isStanding") ? null : jSONObject.getString("mob_isStanding"),
                            jSONObject.isNull("mob_isLowScoreWins") ? null : jSONObject.getString("mob_isLowScoreWins"),
                            (jSONObject.isNull("mob_notes") || jSONObject.getString("mob_notes").isEmpty()) ? null : jSONObject.getString("mob_notes"),
                            jSONObject.isNull("mob_isHomeAway") ? null : jSONObject.getString("mob_isHomeAway"),
                            jSONObject.isNull("mob_score_us_for_field") ? null : jSONObject.getString("mob_score_us_for_field"),
                            jSONObject.isNull("mob_score_them_for_field") ? null : jSONObject.getString("mob_score_them_for_field"),
                            jSONObject.isNull("mob_ori_for_school") ? null : jSONObject.getString("mob_ori_for_school"),
                            jSONObject.isNull("mob_ori_school") ? null : jSONObject.getString("mob_ori_school"),
                            jSONObject.isNull("mob_coop_name") ? null : jSONObject.getString("mob_coop_name"),
                            jSONObject.optString("mob_event_name").trim(),
                            jSONObject.optString("mob_toward_records"),
                            jSONObject.optString("mob_conference_standing"),
                            "");
                    arrayList.add(mobGameObj);
                }
                // Reached only when every row parsed. On an exception this is skipped,
                // reportListError records the failure, and rows added before it stay in users.
                apiClient.listResult.success = true;
            } catch (Exception e) {
                apiClient.reportListError(e);
            }
            return apiClient.listResult;
        }

        @Override
        public void onPostExecute(UserListResult userListResult) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (isAdded()) {
                loadingLayout.hideAll();
                listView.setVisibility(View.VISIBLE);
                listView.getPullToRefreshListView().onRefreshComplete();
                // Restores both pull directions, which the pull handlers narrowed while the load
                // ran.
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
                if (userListResult.success) {
                    // An appended page only reports how many games arrived or that none did.
                    // groups is kept, and the new games are merged into it below.
                    if (this.fetchMore) {
                        if (userListResult.users.size() > 0) {
                            Toast.makeText(ScoreByDateFragment.this.getActivity(), ScoreByDateFragment.this.getString(R.string.number_game_data_fetched, new Object[]{Integer.valueOf(userListResult.users.size())}), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScoreByDateFragment.this.getActivity(), "No more scores", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!userListResult.users.isEmpty()) {
                        // A full reload compares the returned count with the games currently held
                        // to pick the toast. For example, 7 returned against 7 held says up to
                        // date, and 7 against 5 says updated. groups is then emptied and rebuilt.
                        int total = 0;
                        Iterator it = groups.iterator();
                        while (it.hasNext()) {
                            total += ((OpponentGroup) it.next()).games.size();
                        }
                        if (userListResult.users.size() == total) {
                            Toast.makeText(ScoreByDateFragment.this.getActivity(), ScoreByDateFragment.this.getString(R.string.your_data_is_up_to_date), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScoreByDateFragment.this.getActivity(), ScoreByDateFragment.this.getString(R.string.your_data_has_been_updated), Toast.LENGTH_SHORT).show();
                        }
                        groups.clear();
                    } else {
                        groups.clear();
                    }
                    Iterator it2 = userListResult.users.iterator();
                    while (it2.hasNext()) {
                        MobGameObj mobGameObj = (MobGameObj) it2.next();
                        boolean added = false;
                        Iterator it3 = groups.iterator();
                        // append to the first group with the same opponent, else start a new group
                        while (it3.hasNext()) {
                            // Opponents match ignoring case, and only the group's last game is
                            // checked for the same event. For example, with A(X, e1), B(x, e1) and
                            // C(X, e2): A opens group X and is first of its event, B joins it and
                            // is not first, and C joins it as first of e2.
                            OpponentGroup opponentGroup = (OpponentGroup) it3.next();
                            if (opponentGroup.opponent.equalsIgnoreCase(mobGameObj.opponentName)) {
                                MobGameObj mobGameObj2 = opponentGroup.games.get(opponentGroup.games.size() - 1);
                                // Consecutive games of one event carry a running eventScoreUs. The
                                // first game's own getScoreUs is copied into the next game, and
                                // each later game copies its predecessor's eventScoreUs.
                                if (mobGameObj2.eventKey.equalsIgnoreCase(mobGameObj.eventKey)) {
                                    if (mobGameObj2.isFirstOfEvent) {
                                        mobGameObj.eventScoreUs = mobGameObj2.getScoreUs();
                                    } else {
                                        mobGameObj.eventScoreUs = mobGameObj2.eventScoreUs;
                                    }
                                    mobGameObj.isFirstOfEvent = false;
                                } else {
                                    mobGameObj.isFirstOfEvent = true;
                                }
                                opponentGroup.games.add(mobGameObj);
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            // No group matched, so a new group named with this game's exact
                            // opponent text starts with it.
                            OpponentGroup opponentGroup2 = new OpponentGroup(mobGameObj.opponentName);
                            mobGameObj.isFirstOfEvent = true;
                            opponentGroup2.games.add(mobGameObj);
                            groups.add(opponentGroup2);
                        }
                    }
                    // Sorting uses String.compareTo, which is case-sensitive, so "Zeta" sorts
                    // before "alpha".
                    Collections.sort(groups);
                    adapter.notifyDataSetChanged();
                    // A successful but empty result swaps the list for a no-score message whose
                    // click listener is given this task.
                    if (groups.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        loadingLayout.showMessage(ScoreByDateFragment.this.getString(R.string.no_score), new SaveRetryClickListener(this));
                        return;
                    }
                    return;
                }
                // On failure the result's message is toasted. The list is replaced by that message
                // only when nothing is held, so earlier pages stay visible.
                Toast.makeText(ScoreByDateFragment.this.getActivity(), userListResult.message, Toast.LENGTH_SHORT).show();
                if (groups.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    loadingLayout.showMessage(userListResult.message, new SaveAgainClickListener(this));
                }
            }
        }
    }

    /**
     * Maps each OpponentGroup to a section headed by its opponent name and each game to a row
     * inside it. It reads the same groups list the fragment mutates, so changes show after
     * notifyDataSetChanged. On tablets, selectedPosition marks the highlighted row, with -1
     * meaning none.
     */
    public class GameListAdapter extends SectionedAdapter {
        public Context context;
        public ArrayList<OpponentGroup> groups;
        public int selectedPosition;

        public GameListAdapter(Context context2, ArrayList<OpponentGroup> arrayList) {
            this.context = context2;
            this.groups = arrayList;
            this.selectedPosition = -1;
        }

        @Override
        public Object getSectionHeader(int i) {
            return this.groups.get(i);
        }

        @Override
        public boolean hasHeader(int i) {
            // Every non-negative section index gets a header.
            return i >= 0;
        }

        @Override
        public int getSectionHeaderViewTypeCount() {
            return 1;
        }

        @Override
        public View getSectionHeaderView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_section, null);
            }
            ((TextView) view.findViewById(R.id.fragment_dialog_schedule_detail_opponent)).setText(this.groups.get(i).opponent);
            return view;
        }

        @Override
        public int getSectionCount() {
            return this.groups.size();
        }

        @Override
        public int getSectionItemCount(int i) {
            return this.groups.get(i).games.size();
        }

        @Override
        public int getSectionItemViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isSectionItemEnabled(int i, int i2) {
            // A row whose game slot is null is disabled.
            return this.groups.get(i).games.get(i2) != null;
        }

        @Override
        public MobGameObj getSectionItem(int i, int i2) {
            return this.groups.get(i).games.get(i2);
        }

        @Override
        public View getSectionItemView(final int groupPosition, final int childPosition, View view, final ViewGroup viewGroup, final int position) {
            MobGameObj sectionItem = getSectionItem(groupPosition, childPosition);
            // A recycled view is reused as given and only a null one is inflated, so every field
            // below is set on each call.
            if (view == null) {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_score_by_date_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.score_by_date_item_school);
            EditText editText = (EditText) view.findViewById(R.id.score_by_date_item_us);
            EditText editText2 = (EditText) view.findViewById(R.id.score_by_date_item_them);
            EditText editText3 = (EditText) view.findViewById(R.id.score_by_date_item_points);
            EditText editText4 = (EditText) view.findViewById(R.id.score_by_date_item_notes);
            // Does the same work as the list's item click, for taps that land on a row's fields.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard(getFragment());
                    if (getFragment().getResources().getBoolean(R.bool.isTablet)) {
                        // position is the value SectionedAdapter passes for this row; on tablets,
                        // tapping the row that is already highlighted does nothing.
                        if (selectedPosition == position) {
                            return;
                        }
                        ScoreByDateFragment fragment = getFragment();
                        fragment.previousEditFragment = fragment.editFragment;
                        fragment.previousSelectedPosition = selectedPosition;
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                    MobGameObj sectionItem = getSectionItem(groupPosition, childPosition);
                    Objects.requireNonNull(getFragment());
                    LocalDate localDate = new LocalDate();
                    if (LocalDate.fromCalendarFields(getFragment().selectedDate).compareTo(localDate) > 0) {
                        Toast.makeText(getFragment().getActivity(), R.string.future_event_alert, Toast.LENGTH_LONG).show();
                        return;
                    }
                    ScoreByDateFragment.showScoreEditor(getFragment(), sectionItem);
                }
            };
            textView.setText(sectionItem.getSchoolName());
            String format = ScoreFormatter.format(sectionItem.getScoreUs());
            // Later rows of an event with no "us" score of their own leave that column blank but
            // keep its width.
            if (format.isEmpty() && !sectionItem.isFirstOfEvent) {
                editText.setVisibility(View.INVISIBLE);
            } else {
                editText.setVisibility(View.VISIBLE);
                editText.setText(format);
            }
            // Each field opens the editor through the same listener, so taps on the EditTexts act
            // like row taps.
            editText.setOnClickListener(onClickListener);
            editText2.setText(ScoreFormatter.format(sectionItem.getScoreThem()));
            editText2.setOnClickListener(onClickListener);
            editText3.setText(ScoreFormatter.format(sectionItem.getPoints()));
            editText3.setOnClickListener(onClickListener);
            editText4.setText(sectionItem.notes);
            editText4.setOnClickListener(onClickListener);
            // Both branches set a color because a recycled view may still carry the previous row's
            // highlight.
            if (getFragment().getResources().getBoolean(R.bool.isTablet)) {
                if (selectedPosition == position) {
                    view.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }
            }
            return view;
        }

        final ScoreByDateFragment getFragment() {
            return ScoreByDateFragment.this;
        }
    }

    /**
     * One section: an opponent's name as first seen, with its games in arrival order. Ordering
     * compares names case-sensitively, while grouping in onPostExecute matches them ignoring case.
     */
    public class OpponentGroup implements Comparable {
        public ArrayList<MobGameObj> games;
        public String opponent;

        public OpponentGroup(String str) {
            this.opponent = str;
            this.games = new ArrayList<>();
        }

        @Override
        public int compareTo(Object obj) {
            return this.opponent.compareTo(((OpponentGroup) obj).opponent);
        }
    }
}
