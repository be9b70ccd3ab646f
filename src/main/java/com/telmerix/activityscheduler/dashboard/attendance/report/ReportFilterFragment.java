/*
 * Lists seasons, schedules or students to choose from, depending on the filter_type argument, with
 * a search box and multi-selection for checkbox rows. The full list lives in dataset, which is
 * saved across state restores. The adapter's items hold what is shown: at first the same list
 * object, then a filtered copy after each search. Each time the view is created, a background
 * ViewUpdateTask is started with this fragment, the loading and shimmer views, and 0. Checked rows
 * are tracked in the adapter's selectedKeys, and the view action turns them into the agl parameter
 * of an AttendanceReportFragment opened in mode 3.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import app.attendance2.ItemClickListener;
import app.attendance2.ViewUpdateTask;
import app.calendar.CheckedChangeListener;
import com.telmerix.activityscheduler.common.LoadingLayout;

import search.FilterEditorActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportFilterFragment extends Fragment {
    /**
     * Matches the filterType value 0, which gives the season-selection title.
     */
    public static final int DEFAULT_FILTER_TYPE = 0;
    public FilterAdapter adapter;
    /**
     * 0 titles the screen for seasons, 1 for schedules and any other value for students; only 1
     * shows the view action.
     */
    public int filterType;
    public ListView listView;
    /**
     * Full, unfiltered choices; searches read from it and never change it.
     */
    public ArrayList<DataModel> dataset;
    /**
     * Read from the arguments and passed on as is, for example into SeasonParameters when it is
     * non-null.
     */
    public String agl;
    public String title;
    public String dateId;
    public String currentSeasonId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and neither the search nor the view
        // action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        MenuItem view, search;
        inflater.inflate(R.menu.menu_report_filter, menu);

        view = menu.findItem(R.id.action_view);
        search = menu.findItem(R.id.action_search);

        view.setVisible(filterType == 1);

        SearchView searchView = (SearchView) search.getActionView();
        // The SearchView's inner text field is found through the platform id name, resolved at
        // runtime. This lets the keyboard show a Done key, whose action is handled by
        // FilterEditorActionListener.
        AutoCompleteTextView search_text = (AutoCompleteTextView)
                searchView.findViewById(getResources()
                        .getIdentifier("android:id/search_src_text", null, null));
        search_text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        search_text.setOnEditorActionListener(new FilterEditorActionListener(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match on name: "ar" keeps "Varsity" and drops
                // "Junior", and an empty query keeps every row. When no data has been loaded, the
                // adapter is left alone.
                if (!dataset.isEmpty()) {
                    ArrayList<DataModel> data = new ArrayList<>();
                    for (DataModel model : dataset) {
                        if (model.name.toLowerCase().contains(newText.toLowerCase())) {
                            data.add(model);
                        }
                    }
                    // A new list replaces the adapter's items, so dataset itself stays whole for
                    // the next query.
                    adapter.items = data;
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance_report_filter, container, false);
        LoadingLayout loadingLayout;
        ShimmerFrameLayout shimmerFrameLayout;

        // A saved dataset is reused after recreation; otherwise the list starts empty.
        if (savedInstanceState != null && savedInstanceState.getSerializable("dataset") != null) {
            dataset = (ArrayList<DataModel>) savedInstanceState.getSerializable("dataset");
        } else {
            dataset = new ArrayList<>();
        }

        // Without arguments, filterType stays 0 and the strings stay null.
        if (getArguments() != null) {
            filterType = getArguments().getInt("filter_type");
            agl = getArguments().getString("agl");
            title = getArguments().getString("title");

            getActivity().getActionBar().setTitle(filterType == 0 ? R.string.select_season :
                    filterType == 1 ? R.string.select_schedule : R.string.select_student);

            dateId = getArguments().getString("date_id");
            currentSeasonId = getArguments().getString("current_season_id");
        }

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        ((LinearLayout) getActivity().findViewById(R.id.include_view)).setVisibility(View.GONE);

        shimmerFrameLayout = v.findViewById(R.id.shimmer_container);
        loadingLayout = v.findViewById(R.id.loading_layout);

        listView = v.findViewById(R.id.list_view);

        // The adapter gets the dataset list object itself, so entries added to dataset show up on
        // the next notify.
        adapter = new FilterAdapter(dataset);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        new Thread(new ViewUpdateTask(this, loadingLayout, shimmerFrameLayout, 0)).start();

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view) {
            // At least one checked row is required; otherwise a short toast is shown and nothing
            // opens.
            if (!adapter.selectedKeys.isEmpty()) {
                hideKeyboard();

                Fragment fragment = new AttendanceReportFragment();
                Bundle bundle = new Bundle();

                bundle.putString("title", title);
                bundle.putInt("filter_mode", 3);
                // The selected ids are joined with commas, so keys "4" and "9" give "4,9" or
                // "9,4", since HashMap key order is not fixed. The double-brace form makes an
                // anonymous HashMap subclass.
                bundle.putSerializable("parameters", new HashMap<String, String>() {{
                    put("agl", TextUtils.join(",", adapter.selectedKeys.keySet()));
                }});
                fragment.setArguments(bundle);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.container, fragment, "reportViewFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                Toast.makeText(getActivity(), R.string.select_schedule_first, Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass is called even after the view action has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // DataModel is Serializable, so the whole list can be stored here and brought back in
        // onCreateView.
        outState.putSerializable("dataset", dataset);
        super.onSaveInstanceState(outState);
    }

    public final void hideKeyboard() {
        // The decor view's window token targets the activity window, whichever view has focus.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * One selectable entry. Type 0 is a plain text row and any other value a checkbox row, but
     * type must be 0 or 1, since the adapter declares two view types and ListView requires each
     * type to be below that count.
     */
    public static class DataModel implements Serializable {
        public String id, name;
        public int type;
        public DataModel(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    public class FilterAdapter extends BaseAdapter {
        /**
         * Ids of checked rows; only whether a key is present is read here.
         */
        public HashMap<String, Boolean> selectedKeys;
        public ArrayList<DataModel> items;

        public FilterAdapter(ArrayList<DataModel> items) {
            super();
            this.items = items;
            selectedKeys = new HashMap<>();
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts, so ListView only hands back a convertView inflated for the same type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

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
            // Item ids are positions, so they shift when the list is filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataModel model = items.get(position);

            // Type 0 rows use the platform one-line layout and have no checkbox.
            if (items.get(position).type == 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity())
                            .inflate(android.R.layout.simple_list_item_1, parent, false);

                    FilterViewHolder viewHolder = new FilterViewHolder();

                    viewHolder.label = convertView.findViewById(android.R.id.text1);

                    convertView.setTag(viewHolder);
                }

                FilterViewHolder viewHolder = (FilterViewHolder) convertView.getTag();

                viewHolder.label.setText(model.name);
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.fragment_publicschedulefilterchooseteam_list_item, parent, false);

                    FilterViewHolder viewHolder = new FilterViewHolder();

                    viewHolder.label = convertView.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_label);
                    viewHolder.checkBox = convertView.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_checked);

                    convertView.setTag(viewHolder);
                }

                FilterViewHolder viewHolder = (FilterViewHolder) convertView.getTag();

                viewHolder.label.setText(model.name);
                // The old listener is removed first, so setting the state of a recycled checkbox
                // cannot report a change for the row it last showed and alter selectedKeys.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                // The checked state comes from selectedKeys by id, so checks survive scrolling and
                // filtering.
                viewHolder.checkBox.setChecked(selectedKeys.containsKey(model.id));
                viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, model));
            }

            return convertView;
        }
    }

    /**
     * checkBox stays null in holders for type 0 rows.
     */
    public class FilterViewHolder {
        public CheckBox checkBox;
        public TextView label;
    }
}
