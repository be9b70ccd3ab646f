/*
 * Shows the emergency-contacts filter as a list of eight rows, each described by a string array
 * from resources, and keeps those rows in step with the FilterSettings object owned by the host
 * activity. Positions 1 and 7 carry the switch values for showRoster and showDhs. Positions 3, 4
 * and 5 open chooser fragments that write a chosen activity, season or grade back into the same
 * settings object. When a chooser is popped off the back stack, onResume runs applyFilters. That
 * call copies any chosen names into the rows and turns both switches off, or leaves a single
 * active switch when nothing is chosen.
 */
package app.ui.chooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;

import java.util.ArrayList;

import filter.FilterSettings;

public class EmergencyFilterFragment extends ListFragment implements AdapterView.OnItemClickListener {
    /**
     * Created in onActivityCreated, which runs before onResume, so applyFilters finds it set.
     */
    public FilterOptionsAdapter optionsAdapter;
    /**
     * The same object as the host activity's filterSettings field, so values that choosers write
     * into that object are what this fragment reads when it comes back.
     */
    public FilterSettings filterState;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Requires the host to be an EmergencyContactsFilterActivity, or the cast fails. The click
     * listener is set on the ListView directly, which routes row taps to onItemClick.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        optionsAdapter = new FilterOptionsAdapter();
        filterState =  ((EmergencyContactsFilterActivity)getActivity()).filterSettings;

        setListAdapter(optionsAdapter);
        getListView().setOnItemClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates with no parent and sets the action bar title with an up button; the list is bound
     * later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_contacts_filter, null);

        getActivity().getActionBar().setTitle(R.string.filter);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        return view;
    }

    /**
     * Only positions 3, 4 and 5 navigate; taps on other rows do nothing here, and header rows are
     * not clickable at all because of isEnabled.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Fragment newFragment;
        switch (i) {
            // Each chooser replaces the whole content view and is pushed on the back stack, so
            // Back returns here. The four animations are enter, exit, pop-enter and pop-exit.
            case 3:
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                newFragment = new ActivityChooserFragment();

                fragmentTransaction.replace(android.R.id.content, newFragment, null).addToBackStack(null).commit();

                break;
            case 4:
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                newFragment = new SeasonChooserFragment();

                fragmentTransaction.replace(android.R.id.content, newFragment, null).addToBackStack(null).commit();

                break;
            case 5:
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                newFragment = new GradeChooserFragment();

                fragmentTransaction.replace(android.R.id.content, newFragment, null).addToBackStack(null).commit();

                break;
            default:
                break;
        }
    }

    /**
     * Runs each time this screen becomes visible again, including after a chooser is popped, so
     * choices made there show up in the rows.
     */
    @Override
    public void onResume() {
        applyFilters();

        super.onResume();
    }

    /**
     * Clears every chosen id and name and puts the placeholder text back in rows 3 to 5; the
     * switch flags are left alone.
     */
    public final void resetFilters() {
        filterState.activityId = "";
        filterState.activityName = "";
        filterState.seasonId = "";
        filterState.seasonName = "";
        filterState.gradeId = "";
        filterState.gradeName = "";

        optionsAdapter.updateItem(3, "[Activity Name]");
        optionsAdapter.updateItem(4, "[Season]");
        optionsAdapter.updateItem(5, "[Grade]");
    }

    // a chosen activity, season or grade turns both switches off; otherwise exactly one switch is on
    public final void applyFilters() {
        // Example: the season chooser sets seasonName to "Fall". This branch writes "Fall" into
        // row 4 and "0" into rows 1 and 7, while rows 3 and 5 keep their current text.
        if (!filterState.activityName.isEmpty() ||
                !filterState.seasonName.isEmpty() || !filterState.gradeName.isEmpty()) {
            filterState.showRoster = false;
            optionsAdapter.updateItem(1, "0");

            if (!filterState.activityName.isEmpty()) {
                optionsAdapter.updateItem(3, filterState.activityName);
            }

            if (!filterState.seasonName.isEmpty()) {
                optionsAdapter.updateItem(4, filterState.seasonName);
            }

            if (!filterState.gradeName.isEmpty()) {
                optionsAdapter.updateItem(5, filterState.gradeName);
            }

            filterState.showDhs = false;
            optionsAdapter.updateItem(7, "0");
        } else {
            // No choice and no switch on: showRoster becomes the default.
            if (!filterState.showRoster && !filterState.showDhs) {
                filterState.showRoster = true;
                optionsAdapter.updateItem(1, "1");

                // The names are already empty on this branch; the call still clears the ids and
                // restores the placeholder labels in rows 3 to 5.
                resetFilters();

                filterState.showDhs = false;
                optionsAdapter.updateItem(7, "0");
            } else if (filterState.showRoster && filterState.showDhs) {
                filterState.showRoster = true;
                optionsAdapter.updateItem(1, "1");

                resetFilters();

                filterState.showDhs = false;
                optionsAdapter.updateItem(7, "0");
            } else if (filterState.showRoster) {
                filterState.showRoster = true;
                optionsAdapter.updateItem(1, "1");

                resetFilters();

                filterState.showDhs = false;
                optionsAdapter.updateItem(7, "0");
            } else if (filterState.showDhs) {
                filterState.showRoster = false;
                optionsAdapter.updateItem(1, "0");

                resetFilters();

                filterState.showDhs = true;
                optionsAdapter.updateItem(7, "1");
            }
        }
    }

    /**
     * Backs the list with the eight resource arrays and listens to every row's switch. Each array
     * is read as: [0] header title, where a non-empty value makes the row a header; [1] label; [2]
     * value text or switch state, with "0" meaning off; [3] "0" hides the arrow; [4] "0" makes a
     * chooser row, and any other value a switch row.
     */
    public class FilterOptionsAdapter extends BaseAdapter implements
            CompoundButton.OnCheckedChangeListener {
        public ArrayList<String[]> items;

        /**
         * Calls the fragment's getResources, so the adapter can only be built while the fragment
         * is attached. The order of these calls fixes the positions 0 to 7 used everywhere else.
         */
        public FilterOptionsAdapter() {
            items = new ArrayList<>();
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_1));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_2));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_3));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_4));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_5));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_6));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_7));
            items.add(getResources().getStringArray(R.array.menu_emergency_contacts_filter_8));
        }

        /**
         * Changes only index 2 of that row's array in place and redraws through
         * notifyDataSetChanged; the set call stores the same array back.
         */
        public void updateItem(int position, String value) {
            String[] itemData = items.get(position);
            itemData[2] = value;
            items.set(position, itemData);
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            return items.size();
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
            return i;
        }

        /**
         * A row is clickable only when its header title is empty, so header rows ignore taps.
         */
        @Override
        public boolean isEnabled(int position) {
            if (items.get(position)[0].equals("")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reuses a recycled view through the holder kept in its tag. It then shows exactly one of
         * the header, chooser or switch wrappers, depending on the row's array.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String[] itemData = items.get(i);

            FilterViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_emergency_contacts_filter_item, null);

                holder = new FilterViewHolder();
                holder.chooserLabel = (TextView) view.findViewById(R.id.activity_emergency_contacts_filter_item_chooser_label);
                holder.switchLabel = (TextView) view.findViewById(R.id.activity_emergency_contacts_filter_item_switch_label);
                holder.toggle = (Switch) view.findViewById(R.id.activity_emergency_contacts_filter_item_switch);
                holder.valueText = (TextView) view.findViewById(R.id.activity_emergency_contacts_filter_item_value);
                holder.arrowIcon = (ImageView) view.findViewById(R.id.activity_emergency_contacts_filter_item_arrow);
                holder.separatorLabel = (TextView) view.findViewById(R.id.activity_emergency_contacts_filter_item_separator_label);
                holder.chooserWrapper = view.findViewById(R.id.activity_emergency_contacts_filter_item_chooser_wrapper);
                holder.separatorWrapper = view.findViewById(R.id.activity_emergency_contacts_filter_item_separator_wrapper);
                holder.switchWrapper = view.findViewById(R.id.activity_emergency_contacts_filter_item_switch_wrapper);
                view.setTag(holder);
            } else {
                holder = (FilterViewHolder) view.getTag();
            }

            if (itemData[0].equals("")) {
                holder.separatorWrapper.setVisibility(View.GONE);

                if (itemData[4].equals("0")) {
                    holder.chooserWrapper.setVisibility(View.VISIBLE);
                    holder.switchWrapper.setVisibility(View.GONE);

                    if (itemData[3].equals("0")) {
                        holder.arrowIcon.setVisibility(View.GONE);
                    } else {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.chooserWrapper.setVisibility(View.GONE);
                    holder.switchWrapper.setVisibility(View.VISIBLE);

                    // The tag holds the row position; onCheckedChanged reads it to tell row 1 from
                    // row 7.
                    holder.toggle.setTag(i);
                }
            } else {
                holder.separatorWrapper.setVisibility(View.VISIBLE);
                holder.chooserWrapper.setVisibility(View.GONE);
                holder.switchWrapper.setVisibility(View.GONE);
            }

            // All four texts are set on every row, even when their wrapper is hidden. So every
            // array needs at least three entries, and chooser or switch rows need five.
            holder.separatorLabel.setText(itemData[0]);
            holder.chooserLabel.setText(itemData[1]);
            holder.switchLabel.setText(itemData[1]);
            holder.valueText.setText(itemData[2]);

            // Detaching the listener first keeps setChecked from firing onCheckedChanged. Without
            // it, each redraw of a recycled row would reset all filters.
            holder.toggle.setOnCheckedChangeListener(null);
            if (itemData[2].equals("0")) {
                holder.toggle.setChecked(false);
            } else {
                holder.toggle.setChecked(true);
            }
            holder.toggle.setOnCheckedChangeListener(this);

            return view;
        }

        /**
         * Rows 1 and 7 act as a pair: switching either one sets the other to the opposite state.
         * Any change also clears the chosen activity, season and grade, so applyFilters takes its
         * no-choice branch. Example: turning row 7 on gives showRoster false and showDhs true, and
         * applyFilters then writes "0" to row 1 and "1" to row 7.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if ((int) compoundButton.getTag() == 1) {
                filterState.showRoster = b;
                filterState.showDhs = !b;
            } else if ((int) compoundButton.getTag() == 7) {
                filterState.showRoster = !b;
                filterState.showDhs = b;
            }

            resetFilters();
            applyFilters();
        }
    }

    /**
     * Caches the child views of one row layout, so getView looks them up only when it inflates a
     * new row.
     */
    public class FilterViewHolder {
        public TextView separatorLabel;
        public View chooserWrapper;
        public TextView chooserLabel;
        public TextView valueText;
        public ImageView arrowIcon;
        public View switchWrapper;
        public TextView switchLabel;
        public Switch toggle;
        public View separatorWrapper;
    }
}
