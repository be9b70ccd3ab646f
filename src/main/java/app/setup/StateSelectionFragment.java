/*
 * Lists states from a StateCatalog in titled sections. On a pick it saves the state id and name in
 * SetupSettings, then replaces the container with ConferenceSelectionFragment. The search view
 * filters by state name by rebuilding the catalog and installing a new StateAdapter. The list is
 * local, so nothing is loaded or refreshed here.
 */
package app.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.prefs.SetupSettings;
import app.stickyheader.SectionItemClickListener;
import app.stickyheader.SectionedAdapter;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderListView;

import java.util.ArrayList;

public class StateSelectionFragment extends Fragment implements SearchView.OnQueryTextListener, SectionItemClickListener {

  public HeaderListView  listView;
  public SetupSettings   session;
  public StateAdapter    adapter;
  public StateCatalog    stateCatalog;
  public LoadingLayout   loadingLayout;
  public SearchView    searchView;


  /**
   * Reads from the current adapter, which after a search holds only the filtered sections, so
   * positions match what is on screen.
   */
  @Override public void onSectionItemClick(AdapterView<?> parent, View convertView, int section, int itemPosition, long id) {
    session.setStateId(adapter.getSectionItem(section, itemPosition).stateId);
    session.setStateName(adapter.getSectionItem(section,itemPosition).stateName);
    Fragment nextFragment = new ConferenceSelectionFragment();
    // The same arguments are passed on, so the chooser flags read by ConferenceSelectionFragment
    // survive this step.
    nextFragment.setArguments(getArguments());
    // Navigation happens only when commit2 reports success; otherwise the click changes nothing on
    // screen.
    if(session.commit2()) {
      FragmentManager fm = getFragmentManager();
      FragmentTransaction  ft = fm.beginTransaction();
      // Enter, exit, pop-enter and pop-exit animations: going forward slides to the left, going
      // back slides to the right.
      ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
      ft.replace(R.id.container, nextFragment, null);
      // Back returns to this state list.
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
    View v  =  inflater.inflate(R.layout.setup_fragment_choosestate, container, false);
    getActivity().getActionBar().setTitle(R.string.setup_state_title);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    getActivity().getActionBar().setHomeButtonEnabled(false);
    session = new SetupSettings(getActivity());
    stateCatalog = new StateCatalog();
    adapter = new StateAdapter(stateCatalog.sections);
    listView = (HeaderListView) v.findViewById(R.id.setup_fragment_choosestate_list);
    loadingLayout = (LoadingLayout) v.findViewById(R.id.setup_fragment_choosestate_loading);
    listView.setAdapter(adapter);
    adapter.listener = this;
    return v;
  } // end onCreateView

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem menuItem = menu.findItem(R.id.setup_action_search);
    searchView = (SearchView) menuItem.getActionView();
    int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
    TextView textView = (TextView) searchView.findViewById(id);
    textView.setText("");
    searchView.setOnQueryTextListener(this);
    // Refresh is hidden because the state list is built locally, not loaded.
    menu.findItem(R.id.setup_action_refresh).setVisible(false);
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // A fresh catalog is needed each time because matching sections get their slots replaced in
    // place. Filtering the old catalog would lose states for later, broader queries, for example
    // after typing more letters and then deleting them.
    stateCatalog = new StateCatalog();
    ArrayList<StateCatalog.StateSection> filteredSections = new ArrayList<>();
    for (StateCatalog.StateSection section : stateCatalog.sections) {
      ArrayList<StateCatalog.SlotItem> slotItems = new ArrayList<>();
      for (StateCatalog.SlotItem slot : section.slots) {
        // Case-insensitive substring match; an empty query keeps every state.
        if (slot.stateName.toLowerCase().contains(newText.toLowerCase()))
          slotItems.add(slot);
      }
      // Sections with no matching state are left out, so their headers disappear.
      if (slotItems.size() != 0) {
        section.slots = slotItems;
        filteredSections.add(section);
      }
    }
    if (filteredSections.size() == 0)
      loadingLayout.showMessage(getString(R.string.no_results_found), null);
    else
      loadingLayout.hideAll();
    // The new adapter gets this fragment as its listener, as the first one did in onCreateView.
    adapter = new StateAdapter(filteredSections);
    listView.setAdapter(adapter);
    adapter.listener = this;
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public void onStop() {
    // Closes the soft keyboard left open by the search view when the fragment stops.
    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    super.onStop();
  } // end onStop


  /**
   * Uses the section list given to the constructor as is; each header shows the section title and
   * each row shows a slot's state name.
   */
  public class StateAdapter extends SectionedAdapter {
    public ArrayList<StateCatalog.StateSection> groups = new ArrayList<>();

    public StateAdapter(ArrayList<StateCatalog.StateSection> sections) {
      groups = sections;
    }

    @Override public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.setup_fragment_choosestate_section, parent, false);
      }

      TextView nameView = (TextView) convertView.findViewById(R.id.setup_fragment_choosestate_section_label);

      nameView.setText(groups.get(section).title);

      return convertView;
    }

    @Override public boolean hasHeader(int section) {
      return true;
    }

    @Override public int getSectionItemCount(int section) {
      return groups.get(section).slots.size();
    }

    @Override public int getSectionCount() {
      return groups.size();
    }

    /**
     * Returns the typed SlotItem so onSectionItemClick can read stateId and stateName directly.
     */
    @Override public StateCatalog.SlotItem getSectionItem(int section,int itemPosition){
      return groups.get(section).slots.get(itemPosition);
    }

    @Override public View getSectionItemView(int section, int itemPosition, View convertView, ViewGroup parent, int viewType) {
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
      }

      TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);

      text1.setText(groups.get(section).slots.get(itemPosition).stateName);

      return convertView;
    }

    @Override public int getSectionItemViewTypeCount() {
      return 1;
    }
  } // end StateAdapter
}
