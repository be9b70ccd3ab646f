/*
 * Kotlin function object whose behaviour is fixed by the constructor that built it: each
 * constructor ties the instance to one owner and a type code. Type 0 turns a login JSON reply into
 * an ApiResponse and stores the access token and the returned records in the DHSDatabase. Types 1
 * and 3 apply a ScreeningSetting to a navigation drawer's saved flags and its menu. Type 2 posts a
 * RosterUiRunnable to the UI thread according to a UserResult. invoke casts owner and its argument
 * to whatever its branch expects.
 */
package app.base;

import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.NavigationDrawerFragment;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase;
import com.telmerix.activityscheduler.publicview.PublicDashboardNavigationFragment;

import app.net.json.ApiResponse;
import app.model.Person;
import app.model.ScreeningSetting;
import app.client.BaseResult;
import app.client.UserResult;

import roster.RosterFragment;
import roster.RosterUiRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class ResponseHandler implements Function1
{
    /**
     * Set by the constructors: 0 for LoginActivity, 1 for NavigationDrawerFragment, 2 for
     * RosterFragment and 3 for PublicDashboardNavigationFragment. invoke's casts depend on this
     * pairing.
     */
    public final int type;
    public final Object owner;
    
    public ResponseHandler(final LoginActivity owner) {
        this.type = 0;
        this.owner = owner;
    }
    
    public ResponseHandler(final PublicDashboardNavigationFragment owner) {
        this.type = 3;
        this.owner = owner;
    }
    
    public ResponseHandler(final NavigationDrawerFragment owner) {
        this.type = 1;
        this.owner = owner;
    }
    
    public ResponseHandler(final RosterFragment owner) {
        this.type = 2;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.type) {
            case 0: {
                final LoginActivity activity = (LoginActivity)this.owner;
                final JsonElement element = (JsonElement)o;
                Objects.requireNonNull(activity);
                final JsonObject json = element.getAsJsonObject();
                ApiResponse result;
                // msg_error takes precedence. For example, {"msg_error":{"code":422,"rules":"r"}}
                // gives ApiResponse(false, 422, "r", null) and stores nothing.
                if (!json.has("msg_error")) {
                    // Without msg_error the reply must carry code; if it is absent, get returns
                    // null and getAsInt throws NullPointerException.
                    if (json.get("code").getAsInt() == 200) {
                        // The token is saved before data is examined, so it is kept even when data
                        // turns out to be neither an array nor an object and the result is 500.
                        activity.scheduleStore.setAccessToken(json.get("access_token").getAsString());
                        final JsonElement data = json.get("data");
                        if (data instanceof JsonArray) {
                            final JsonArray array = data.getAsJsonArray();
                            // SessionListTypeToken gives Gson the List<Person> target type.
                            // Records are inserted without clearing the table first, unlike the
                            // single-object branch below.
                            final List list = (List)new Gson().fromJson(array, new SessionListTypeToken(activity).getType());
                            DHSDatabase.Companion.getInstance(activity.getApplicationContext()).answerDao().insertAll(list);
                            result = new ApiResponse(true, 0, "", null);
                        }
                        else if (data instanceof JsonObject) {
                            final JsonObject object = data.getAsJsonObject();
                            final Object parsed = new Gson().fromJson(object, Person.class);
                            // For a non-primitive class, wrap returns the class itself, so this is
                            // a checked cast of the parsed object to Person.
                            final Person person = (Person)Primitives.wrap(Person.class).cast(parsed);
                            final DHSDatabase database = DHSDatabase.Companion.getInstance(activity.getApplicationContext());
                            // The table is emptied before the insert, so afterwards it holds only
                            // this one person.
                            database.answerDao().deleteAll();
                            database.answerDao().insert(person);
                            result = new ApiResponse(true, 0, "", null);
                        }
                        else {
                            // JSON null or a primitive in data gives a failed result: code 500
                            // with "Server error".
                            result = new ApiResponse(false, 500, "Server error", null);
                        }
                    }
                    else {
                        // A code other than 200 takes its code and text from data's mob_code and
                        // mob_message. Both must be present, or the lookup throws.
                        final JsonObject data = json.getAsJsonObject("data");
                        result = new ApiResponse(false, data.get("mob_code").getAsInt(), data.get("mob_message").getAsString(), null);
                    }
                }
                else {
                    final JsonObject error = json.getAsJsonObject("msg_error");
                    result = new ApiResponse(false, error.get("code").getAsInt(), error.get("rules").getAsString(), null);
                }
                return result;
            }
            case 3: {
                final PublicDashboardNavigationFragment fragment = (PublicDashboardNavigationFragment)this.owner;
                final ScreeningSetting setting = (ScreeningSetting)o;
                // A null setting marks screening as unavailable and leaves the menu untouched.
                if (setting != null) {
                    fragment.session.setDhsAvailable(true);
                    fragment.session.setShowDhs(setting.isSelfInputAllowed());
                    fragment.session.commit2();
                    // getResources() and getActivity() need an attached fragment. When it is
                    // detached only the saved flags change, and the menu is not touched.
                    if (fragment.isAdded()) {
                        int found = 0;
                        // Scans every row: the first entry of health_screening_menu_99 is the
                        // item's type code, its second the title and its third a drawable name.
                        for (int i = 0; i < fragment.menuAdapter.getCount(); ++i) {
                            final PublicDashboardNavigationFragment.DrawerItem drawerItem = fragment.menuAdapter.getItem(i);
                            if (drawerItem != null && drawerItem.type == Integer.parseInt(fragment.getResources().getStringArray(R.array.health_screening_menu_99)[0])) {
                                found = 1;
                            }
                        }
                        if (found == 0 && setting.isSelfInputAllowed()) {
                            final String[] stringArray = fragment.getResources().getStringArray(R.array.health_screening_menu_99);
                            // The screening item is inserted at position 0, which pushes every
                            // existing row down by one.
                            fragment.menuAdapter.insert(fragment.new DrawerItem(Integer.parseInt(stringArray[0]), stringArray[1], fragment.getResources().getIdentifier(stringArray[2], "drawable", fragment.getActivity().getPackageName())), 0);
                            fragment.menuAdapter.notifyDataSetChanged();
                            // When row 0 was selected, that row now sits at 1. The counter is
                            // incremented and row 1 is checked so the same item stays highlighted.
                            if (fragment.selectedPosition == 0) {
                                fragment.listView.setItemChecked(++fragment.selectedPosition, true);
                            }
                        }
                        else if (found != 0 && !setting.isSelfInputAllowed()) {
                            // For removal, only row 0 is checked, and only an item whose type is
                            // the literal 99 is removed.
                            final PublicDashboardNavigationFragment.DrawerItem drawerItem2 = fragment.menuAdapter.getItem(0);
                            if (drawerItem2 != null && drawerItem2.type == 99) {
                                final ArrayAdapter menuAdapter = fragment.menuAdapter;
                                menuAdapter.remove((PublicDashboardNavigationFragment.DrawerItem)menuAdapter.getItem(0));
                                fragment.menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                else {
                    fragment.session.setDhsAvailable(false);
                    fragment.session.commit2();
                }
                return Boolean.TRUE;
            }
            case 1: {
                final NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)this.owner;
                final ScreeningSetting setting = (ScreeningSetting)o;
                if (setting != null) {
                    drawerFragment.accountHelper.setDhsAvailable(true);
                    drawerFragment.accountHelper.setShowDhs(setting.isSelfInputAllowed());
                    drawerFragment.accountHelper.commit2();
                    if (drawerFragment.isAdded()) {
                        int found = 0;
                        // Same scan as in type 3, over the adapter's item list and against the
                        // first entry of menu_dashboard_12.
                        for (int j = 0; j < drawerFragment.adapter.items.size(); ++j) {
                            if (drawerFragment.adapter.items.get(j).code == Integer.parseInt(drawerFragment.getResources().getStringArray(R.array.menu_dashboard_12)[0])) {
                                found = 1;
                            }
                        }
                        // Here the entry is added whenever it is absent, whatever
                        // isSelfInputAllowed says, and this branch never removes it.
                        if (found == 0) {
                            final String[] stringArray = drawerFragment.getResources().getStringArray(R.array.menu_dashboard_12);
                            final ArrayList<NavigationDrawerFragment.DrawerEntry> items = drawerFragment.adapter.items;
                            // Inserting at size() - 1 places the entry before the last row. With 5
                            // items it goes to index 4 and the old last item moves to 5. The list
                            // must hold at least one item, or the index is -1 and add throws.
                            items.add(items.size() - 1, drawerFragment.new DrawerEntry(11, Boolean.FALSE, Integer.parseInt(stringArray[0]), stringArray[1], drawerFragment.getResources().getIdentifier(stringArray[2], "drawable", drawerFragment.getActivity().getPackageName())));
                            drawerFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
                else {
                    drawerFragment.accountHelper.setDhsAvailable(false);
                    drawerFragment.accountHelper.commit2();
                }
                return Boolean.TRUE;
            }
            default: {
                final RosterFragment rosterFragment = (RosterFragment)this.owner;
                final BaseResult result = (UserResult)o;
                Objects.requireNonNull(rosterFragment);
                if (result.success) {
                    // runOnUiThread runs the runnable at once on the main thread, or posts it
                    // there otherwise, so this callback may arrive on any thread. requireActivity
                    // throws if the fragment is detached.
                    rosterFragment.requireActivity().runOnUiThread(new RosterUiRunnable(rosterFragment, 4));
                }
                else {
                    rosterFragment.requireActivity().runOnUiThread(new RosterUiRunnable(rosterFragment, 5));
                }
                return null;
            }
        }
    }
}
