/*
 * Lets the user pick students from a roster template read from encrypted preferences, narrow them
 * with a filter dialog and a name search, and send the chosen ones to the host through the Add
 * menu item. onCreateView parses the stored JSON and marks students whose ids arrive in
 * "moveStudentId" as registered. It then applies the last "Registered for" filter, or the first
 * filter when none matches. applyFilter rebuilds visibleStudents and swaps it into the nested
 * StudentAdapter, which keeps selections keyed by student id. For each row with no cached
 * clearance, getView starts a FinalClearanceTask, but only while the list is not scrolling.
 * Results go into clearanceCache, which every row shares, so later renders of the same student
 * reuse them.
 */
package com.telmerix.activityscheduler.dashboard.roster.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;

import app.client.UserResult;
import app.dialog.ActionBarConfigurable;
import app.prefs.SetupSettings;
import app.roster4.FinalClearanceTask;
import app.secure.EncryptedPreferences;
import app.broadcast.ContinuationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChooseStudentFragment extends Fragment implements ActionBarConfigurable {
    public ListView listView;
    public Button btnFilter;
    public SearchView searchView;
    public TextView txtSelected;
    public StudentSelectionListener callback;
    public MobRosterTemplateStudentObj rosterTemplate;
    public ArrayList<MobRosterTemplateStudentObj.StudentList> visibleStudents;
    /**
     * Index of the filter last applied; the filter dialog uses it as its checked item.
     * onCreateView overwrites it through applyFilter.
     */
    public int selected = DEFAULT_INDEX;
    public StudentAdapter adapter;
    public SetupSettings sessionHelper;
    /**
     * Keyed by student id. A null value records a lookup that gave no usable result; containsKey,
     * not the value, decides whether getView starts a new lookup.
     */
    public HashMap<String, MobFinalClearanceObj> clearanceCache;
    /**
     * Set by the scroll listener. While true, getView does not start clearance lookups, so rows
     * first shown during a fling stay on "Loading..." until the list goes idle.
     */
    public boolean scrolling = false;
    private static final int DEFAULT_INDEX = 0;
    public ChooseStudentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.activity_choose_student, container, false);
        listView = view.findViewById(R.id.list);
        Button btnClearAll = view.findViewById(R.id.btnClearAll);
        txtSelected = view.findViewById(R.id.txtSelectedCount);
        Button btnCheckAll = view.findViewById(R.id.btnCheckAll);
        btnFilter = view.findViewById(R.id.btnFilter);
        searchView = view.findViewById(R.id.searchView);
        txtSelected.setText(String.format("%s Selected",0));
        // The "student" entry holds the roster template JSON; parse errors are caught and printed
        // below.
        SharedPreferences sp = getActivity().getSharedPreferences("prefEditRoster",Context.MODE_PRIVATE);
        EncryptedPreferences ppe = new EncryptedPreferences(getActivity(), sp);
        ppe.encryptedEditor();
        visibleStudents = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(ppe.getString("student", ""));
            rosterTemplate = new MobRosterTemplateStudentObj(null, obj);
            // Students whose ids are passed in "moveStudentId" get registered "1", so filter code
            // 1 shows them. Without arguments the list is empty.
            ArrayList<String> registerStudentId = getArguments() != null? (ArrayList<String>)getArguments().getSerializable("moveStudentId"):new ArrayList<String>();
            for (String registerId : registerStudentId) {
                // Stops at the first student with a matching id, so only that one is marked.
                for (int x=0; x<rosterTemplate.students.size(); x++) {
                    if (rosterTemplate.students.get(x).getId().equals(registerId)) {
                        rosterTemplate.students.get(x).setRegistered("1");
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Starts out labelled with the last filter; the applyFilter call at the end of
        // onCreateView replaces this label.
        btnFilter.setText(rosterTemplate.filters.get(rosterTemplate.filters.size()-1).name);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder sDialog = new AlertDialog.Builder(getActivity());
                // Names are listed in filter order, so the dialog's clicked index is also the
                // index applyFilter reads from rosterTemplate.filters.
                String[]choiceArray = new String[rosterTemplate.filters.size()];
                int tmp = 0;
                for (MobRosterTemplateStudentObj.FilterItem c : rosterTemplate.filters) {
                    choiceArray[tmp] = c.name;
                    tmp++;
                }
                sDialog.setSingleChoiceItems(choiceArray, selected, choiceClickListener);
                sDialog.show();
            }
        });
        adapter = new StudentAdapter(visibleStudents);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // clearance lookups are only started while the list is idle
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    // invalidateViews re-runs getView for the visible rows, which now starts the
                    // lookups skipped while scrolling.
                    view.invalidateViews();
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes adapter.students, which may be the search result rather than
                // visibleStudents.
                String studentId = adapter.students.get(position).getId();
                // A key's presence means the student is selected; the Boolean value is never read.
                if (adapter.selectedIds.containsKey(studentId)) {
                    adapter.selectedIds.remove(studentId);
                } else {
                    adapter.selectedIds.put(studentId, true);
                }
                adapter.notifyDataSetChanged();
                txtSelected.setText(String.format("%s Selected", String.valueOf(adapter.getSelectedCount())));
            }
        });
        btnCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the students currently in the adapter are added, so after a search, Check
                // All selects just the matches and keeps earlier selections.
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
                txtSelected.setText(String.format("%s Selected", adapter.getSelectedCount()));
            }
        });
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection(ChooseStudentFragment.this);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Always filters from visibleStudents rather than the current result, so a shorter
                // query widens the list again; an empty query matches every name and restores the
                // full list. Selections are kept.
                if (!visibleStudents.isEmpty()) {
                    ArrayList<MobRosterTemplateStudentObj.StudentList> filteredStudents = new ArrayList<>();
                    for (MobRosterTemplateStudentObj.StudentList student : visibleStudents) {
                        if (student.getName().toLowerCase().contains(newText.toLowerCase())) {
                            filteredStudents.add(student);
                        }
                    }
                    adapter.students = filteredStudents;
                    // Lookups for rows that may no longer be shown are cancelled, and the list is
                    // cleared so later cancelTasks calls do not revisit them.
                    adapter.cancelTasks();
                    adapter.pendingTasks.clear();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // Picks the last filter whose name contains "Registered for", else index 0. Example:
        // filters [All, Registered for Fall, North] gives num 1.
        int num = 0;
        int tmp = 0;
        for (MobRosterTemplateStudentObj.FilterItem val : rosterTemplate.filters) {
            if (val.name.contains("Registered for")) {
                num = tmp;
            }
            tmp++;
        }
        applyFilter(num);
        return view;
    }

    /**
     * Clears every selection, including students hidden by the search, and resets the count text.
     */
    public static void resetSelection(ChooseStudentFragment studentFragment) {
        studentFragment.adapter.setAllSelected(false);
        studentFragment.adapter.notifyDataSetChanged();
        studentFragment.txtSelected.setText(String.format("%s Selected", studentFragment.adapter.getSelectedCount()));
    }

    @Override
    public void configureActionBar() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("Choose Student");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement StudentSelectionListener, the cast fails, the
            // exception is printed and callback stays null.
            callback = (StudentSelectionListener) context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created with the fragment rather than the view, so cached results survive filter changes
        // and view recreation.
        clearanceCache = new HashMap<>();
        sessionHelper =  new SetupSettings(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // The id Menu.FIRST + 1 is the one onOptionsItemSelected matches.
        MenuItem addAction = menu.add(Menu.NONE, Menu.FIRST + 1, 0, "Add");
        addAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case Menu.FIRST + 1:
                // collect the selected students
                ArrayList<MobRosterTemplateStudentObj.StudentList> selectStudents = new ArrayList<>();
                // Selected ids come from adapter.students, a subset of visibleStudents, because
                // applyFilter clears selections whenever it replaces that list. Output order
                // follows HashMap iteration, not list order.
                for (String id : adapter.selectedIds.keySet()) {
                    MobRosterTemplateStudentObj.StudentList student = null;
                    for (MobRosterTemplateStudentObj.StudentList s : visibleStudents) {
                        if (s.getId().equalsIgnoreCase(id)) {
                            student = s;
                            break;
                        }
                    }
                    selectStudents.add(student);
                }
                callback.onStudentsChosen(selectStudents);
                return true;
        }
        return false;
    }


    public final void applyFilter(int index) {
        // Students listed in "saveStudentId" are hidden under every filter.
        ArrayList<MobRosterTemplateStudentObj.StudentList> skipStudents = (ArrayList<MobRosterTemplateStudentObj.StudentList>)getArguments().getSerializable("saveStudentId");
        btnFilter.setText(rosterTemplate.filters.get(index).name);
        visibleStudents = new ArrayList<>();
        // code 1: registered students, 0: everyone, otherwise a lower school id
        int filter = Integer.parseInt(rosterTemplate.filters.get(index).value);
        // With 0 every student passes; 1 is caught first, so the middle branch only sees 0. Any
        // other value, including negatives, is compared to the lower school id as text. Example:
        // value "7" keeps students whose lower school id is "7".
        for (MobRosterTemplateStudentObj.StudentList s : rosterTemplate.students) {
            if (filter == 1) {
                if (s.getRegistered().equals("1")) {
                    visibleStudents.add(s);
                }
            } else if (filter <= 1 && filter >= 0) {
                visibleStudents.add(s);
            } else {
                if (s.getLowerSchoolId().equals(String.valueOf(filter))) {
                    visibleStudents.add(s);
                }
            }
            // Runs after the add, so a skipped student never stays visible; removing a student
            // that was not added changes nothing.
            for (MobRosterTemplateStudentObj.StudentList skipStudent : skipStudents) {
                if (s.getId().equals(skipStudent.getId())) {
                    visibleStudents.remove(s);
                }
            }
        }
        searchView.setQuery("", false);
        // The old list and all selections are cleared before the new list is installed, so no
        // selection refers to a student that is now hidden.
        adapter.students.clear();
        adapter.selectedIds.clear();
        adapter.students = visibleStudents;
        // Lookups started for the old rows are cancelled and dropped.
        adapter.cancelTasks();
        adapter.pendingTasks.clear();
        adapter.notifyDataSetChanged();
        // Recorded last, so the next dialog checks the filter just applied.
        selected = index;
    }

    public DialogInterface.OnClickListener choiceClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            applyFilter(which);
            // applyFilter already cleared selectedIds; this call also resets the count text to 0.
            resetSelection(ChooseStudentFragment.this);
            dialog.dismiss();
        }
    };

    @Override
    public void onDetach() {
        // Cancels lookups still running; onResult also returns early once the fragment is no
        // longer added.
        adapter.cancelTasks();
        super.onDetach();
    }

    /**
     * Implemented by the host activity, which receives the chosen students from the Add menu item.
     */
    public interface StudentSelectionListener {
        void onStudentsChosen(ArrayList<MobRosterTemplateStudentObj.StudentList> students);
    }

    /**
     * Holds a row's views; getView stores it as the row's tag so recycled rows skip findViewById.
     */
    public class StudentViewHolder {
        public TextView nameText, clearanceText;
        public CheckBox checkBox;
    }

    public class StudentAdapter extends BaseAdapter {
        public ArrayList<MobRosterTemplateStudentObj.StudentList> students;
        public HashMap<String,Boolean> selectedIds;
        /**
         * Every task getView starts. cancelTasks cancels them but does not empty the list, so
         * callers clear it themselves.
         */
        public ArrayList<FinalClearanceTask>pendingTasks;
        public StudentAdapter(ArrayList<MobRosterTemplateStudentObj.StudentList> students) {
            this.students = students;
            selectedIds = new HashMap<>();
            pendingTasks = new ArrayList<>();
        }
        public void cancelTasks() {
            for (FinalClearanceTask task : pendingTasks) {
                task.cancel(true);
            }
        }
        public void setAllSelected(boolean selected) {
            if (selected) {
                for (MobRosterTemplateStudentObj.StudentList student : students) {
                    selectedIds.put(student.getId(), true);
                }
            } else {
                selectedIds.clear();
            }
        }
        public int getSelectedCount() {
            return selectedIds.size();
        }
        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MobRosterTemplateStudentObj.StudentList student = students.get(position);
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null)
            {
                convertView = vi.inflate(R.layout.fragment_choose_student_item, parent, false);
                final StudentViewHolder holder = new StudentViewHolder();
                holder.nameText = convertView.findViewById(R.id.text_student_name);
                holder.clearanceText = convertView.findViewById(R.id.text_final_clearance_status);
                holder.checkBox = convertView.findViewById(R.id.check_add);
                convertView.setTag(holder);
            }
            final StudentViewHolder holder = (StudentViewHolder)convertView.getTag();
            String name = student.getName();
            // Appends the lower school name in brackets when there is one, e.g. "Student A
            // [North]".
            if (!student.getLowerSchoolName().isEmpty()) {
                name += " [" + student.getLowerSchoolName() + "]";
            }
            holder.nameText.setText(name);
            holder.checkBox.setChecked(selectedIds.containsKey(student.getId()));
            // The row shows "Loading..." until a cached result or a lookup replaces it. The tag
            // records which student the row now shows, because ListView reuses row views.
            holder.clearanceText.setText(ContinuationHelper.concat("Loading..."));
            holder.clearanceText.setTag(student.getId());
            if (!clearanceCache.containsKey(student.getId())) {
                FinalClearanceTask finalTask;
                // rosterTemplate.agl is split on "_", and its first three parts are passed to the
                // task as date[0], date[1] and date[2].
                String[] date = rosterTemplate.agl.split("_");
                if (!scrolling) {
                    finalTask = new FinalClearanceTask(getActivity(), new FinalClearanceTask.ResultListener() {
                        @Override
                        public void onResult(UserResult result) {
                            // Skips results that arrive after the fragment has left its activity,
                            // when getString could not be used.
                            if (!isAdded()) return;
                            // The row may now show another student; cache only and leave its text.
                            if (!student.getId().equals(holder.clearanceText.getTag())) {
                                // A failure is cached as null, the same as in the normal path
                                // below.
                                clearanceCache.put(student.getId(), result.success ? (MobFinalClearanceObj) result.user : null);
                                return;
                            }
                            MobFinalClearanceObj clearance = null;
                            if (result.success) {
                                clearance = (MobFinalClearanceObj)result.user;
                                // parseId maps -1 to "Pending", 0 to "No", 1 to "Yes", 2 to
                                // "Doctor's Review" and anything else to "-"; all except "Yes" are
                                // shown in red.
                                switch(clearance.parseId()) {
                                    case -1:
                                        holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"Pending")));
                                        break;
                                    case 0:
                                        holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"No")));
                                        break;
                                    case 1:
                                        holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),"Yes"));
                                        break;
                                    case 2:
                                        holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"Doctor's Review")));
                                        break;
                                    default:
                                        holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"-")));
                                        break;

                                }
                            } else {
                                holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"-")));
                            }
                            // Failures are cached too, as null, so the student is not requested
                            // again. A later render then reaches the catch branch and shows "-".
                            clearanceCache.put(student.getId(), clearance);
                        }
                    });
                    // The serial executor runs lookups one at a time, in the order rows were
                    // drawn. It is given the student id, three date parts, an empty string, the
                    // genie id and the school id.
                    finalTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, student.getId(), date[0], date[1], date[2], "", sessionHelper.getGenieId(), sessionHelper.getSchoolId());
                    pendingTasks.add(finalTask);
                }
            } else {
                try {
                    // A null cache value (a failed lookup) throws here and is shown as "-" by the
                    // catch block.
                    switch(clearanceCache.get(student.getId()).parseId()) {
                        case -1:
                            holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"Pending")));
                            break;
                        case 0:
                            holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"No")));
                            break;
                        case 1:
                            holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),"Yes"));
                            break;
                        case 2:
                            holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"Doctor's Review")));
                            break;
                        default:
                            holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"-")));
                            break;
                    }
                } catch (Exception ex) {
                    holder.clearanceText.setText(ContinuationHelper.concat(getString(R.string.final_clearance),ContinuationHelper.colorize(Color.RED,"-")));
                }
            }
            return convertView;
        }
    }
}
