/*
 * Builds and runs the navigation drawer list for the public dashboard. onCreateView assembles menu
 * rows from string arrays chosen by setup and user settings; each array gives a type code, a title
 * and a drawable name. It then selects the stored position. selectPosition updates the checked
 * row, closes the drawer and passes the row's type code to the host activity, which must implement
 * NavigationCallbacks. The host fills in drawerLayout, drawerView and drawerToggle after the
 * fragment exists, and selectedPosition is saved and restored across recreation.
 */
package com.telmerix.activityscheduler.publicview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.data.HealthScreeningApi;
import app.dialog.ProgressCallback;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.base.ResponseHandler;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryActivity;

import androidx.legacy.app.ActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.Objects;

public class PublicDashboardNavigationFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Assigned by the host activity; onConfigurationChanged and onOptionsItemSelected dereference
     * it.
     */
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationCallbacks callbacks;
    public View drawerView;
    public ListView listView;
    public ProgressCallback menuRefreshListener;
    public Button schoolNameButton;

    public SetupSettings session;
    public UserSettings historyStore;

    public MenuAdapter menuAdapter;
    /**
     * Defaults to 1 because, when the health screening row is present, it takes index 0 and index
     * 1 is the next row; onCreateView resets this to 0 when that row is left out.
     */
    public int selectedPosition = 1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding lets the toggle re-sync its drawer indicator with the new configuration.
        ActionBarDrawerToggle toggle = this.drawerToggle;
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_publicdashboardnavigation, container, false);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        schoolNameButton = (Button) rootView.findViewById(R.id.fragment_publicdashboardnavigation_school_name);

        session = new SetupSettings(getActivity());
        historyStore = new UserSettings(getActivity());

        menuAdapter = new MenuAdapter(getActivity());

        schoolNameButton.setText(session.getSchoolName());

        schoolNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer before opening setup history, so it is not left open on
                // return.
                drawerLayout.closeDrawers();
                Intent intent = new Intent(getActivity(), SetupHistoryActivity.class);
                startActivity(intent);
            }
        });

        ArrayList<String[]> menu = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition(position);
            }
        });

        // The health screening row is added only if it is available and the show_dhs flag is true.
        // Otherwise the list starts with the menu_1 row and the default selection moves to 0.
        // Example: with the row shown, index 0 holds type 99 and selection stays 1.
        if (!session.isDhsAvailable() || !session.store.getBoolean("show_dhs", false)) {
            selectedPosition = 0;
        } else {
            menu.add(getResources().getStringArray(R.array.health_screening_menu_99));
        }
        menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_1));

        if (session.getShowScore()) {
            menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_2));
        }

        if (session.getShowRoster()) {
            menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_3));
        }

        // An empty stored id adds the menu_4 row, otherwise the menu_5 row, so exactly one of the
        // two appears.
        if (historyStore.getId().isEmpty()) {
            menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_4));
        } else {
            menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_5));
        }

        menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_6));
        menu.add(getResources().getStringArray(R.array.publicview_fragment_publicdashboardnavigation_menu_7));

        // ss[0] is parsed as the integer type code and throws NumberFormatException if it is not
        // numeric. ss[1] is the title, and ss[2] is a drawable name resolved with getIdentifier,
        // which returns 0 for an unknown name.
        for (String[] ss : menu) {
            menuAdapter.add(new DrawerItem(Integer.parseInt(ss[0]), ss[1], getResources().getIdentifier(ss[2], "drawable", this.getActivity().getPackageName())));
        }

        listView.setAdapter(menuAdapter);
        // Checking and dispatching the initial row makes the host show content at once;
        // drawerLayout can still be null on this first call because the host assigns it
        // afterwards.
        listView.setItemChecked(selectedPosition, true);
        selectPosition(selectedPosition);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both progress events invalidate the options menu so the action bar menu is rebuilt.
        menuRefreshListener = new ProgressCallback() {
            @Override
            public void onStarted() {
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onCanceled() {
                getActivity().invalidateOptionsMenu();
            }
        };

        // A restored position replaces the default, though onCreateView can still reset it to 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onOptionsItemSelected to receive action bar taps, including the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with an explicit message,
            // not later at the first callback.
            callbacks = (NavigationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, selectPosition skips the callback instead of calling a stale host.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBarDrawerToggle toggle = this.drawerToggle;
        // Fails with NullPointerException at this point if the host never assigned the toggle.
        Objects.requireNonNull(toggle);
        boolean handled = false;
        // The toggle consumes home button taps to open or close the drawer; other items go to the
        // default handling.
        if (toggle.onOptionsItemSelected(item)) {
            handled = true;
        }
        if (handled) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests health screening data on every start, using the genie and school ids from setup
        // settings; the response goes to a ResponseHandler bound to this fragment.
        HealthScreeningApi.fetchHealthScreening(getActivity(), session.getGenieId(), session.getSchoolId(), new ResponseHandler(this));
    }

    public final void selectPosition(int position) {
        // position is a list index, while type is the routing code sent to the host. Rows of type
        // 3, 4, 5 or 99 open another screen, so selectedPosition stays unchanged and the previous
        // row is checked again.
        DrawerItem drawerItem = (DrawerItem) listView.getAdapter().getItem(position);
        if (drawerItem.type == 3 || drawerItem.type == 4 || drawerItem.type == 5 || drawerItem.type == 99) {
            //These items open another screen, so the current selection is kept
            if (null != listView) {
                listView.setItemChecked(selectedPosition, true);
            }
        } else {
            selectedPosition = position;
            if (null != listView) {
                listView.setItemChecked(position, true);
            }
        }

        // Null until the host activity assigns it.
        if (null != drawerLayout) {
            drawerLayout.closeDrawer(drawerView, true);
        }

        if (null != callbacks) {
            callbacks.onNavigationItemSelected(drawerItem.type);
        }
    }

    public static interface NavigationCallbacks {

        void onNavigationItemSelected(int position);

    }

    public class DrawerItem {

        /**
         * Routing code passed to onNavigationItemSelected; it does not depend on where the row
         * sits in the list.
         */
        public int type;
        public String title;
        public int iconRes;

        public DrawerItem(int type, String title, int iconRes) {
            this.type = type;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    public class MenuAdapter extends ArrayAdapter<DrawerItem> {

        public MenuAdapter(Context context) {
            // The row resource id is 0 because getView inflates its own row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused, and a new row is inflated only when none is supplied; icon
            // and title are reset either way.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.fragment_sliding_menu_list_row, null);
            }

            ImageView iconImageView = (ImageView) view.findViewById(R.id.row_icon);
            TextView title = (TextView) view.findViewById(R.id.row_title);

            iconImageView.setImageResource(getItem(position).iconRes);
            title.setText(getItem(position).title);

            return view;
        }
    }
}
