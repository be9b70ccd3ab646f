/*
 * One Observer class serves two LiveData streams of MessageCenterMainFragment, chosen by the mode
 * fixed at construction. In mode 0 it receives a string of selected ids. If the fragment is on its
 * first load and both that string and the selectedAgl argument are empty, it navigates to the
 * subscription screen, but only when the "prefNewMCSettings" preferences hold no entries. Any
 * other mode receives an Integer count. It shows that count as a badge on the fragment's
 * direct-message tab, or removes the badge when the count is zero or less.
 */
package app.message.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;

import java.util.Map;

public final class MessageCenterMainObserver implements Observer {

    public final MessageCenterMainFragment fragment;
    public final int mode;

    public MessageCenterMainObserver(MessageCenterMainFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // The mode decides how the value is cast, so each observer must be attached to LiveData of
        // the matching type (String for 0, Integer otherwise).
        switch (mode) {
            case 0: {
                String selectedIds = (String) o;
                Context context = fragment.getContext();
                SharedPreferences sharedPreferences;
                // A detached fragment has no context; sharedPreferences then stays null,
                // settingsEmpty stays false, and no navigation happens.
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences("prefNewMCSettings", Context.MODE_PRIVATE);
                } else {
                    sharedPreferences = null;
                }
                // Opens the subscription picker when nothing is selected and no settings were saved yet
                if (selectedIds != null && selectedIds.length() == 0 && fragment.getFirstLoad()
                        && fragment.getArgs().getSelectedAgl().length() == 0) {
                    // This becomes true only when the preferences could be read and contain no
                    // keys at all.
                    boolean settingsEmpty = false;
                    if (sharedPreferences != null) {
                        Map<String, ?> all = sharedPreferences.getAll();
                        if (all != null && all.isEmpty()) {
                            settingsEmpty = true;
                        }
                    }
                    if (settingsEmpty) {
                        NavController controller = NavHostFragment.findNavController(fragment);
                        boolean adminMode = fragment.getArgs().getAdminMode();
                        Bundle bundle = new Bundle();
                        // The subscriptions screen is told it was opened as "messageSubs", with
                        // the empty selection and the adminMode taken from the fragment's
                        // arguments.
                        bundle.putString("callerFragment", "messageSubs");
                        bundle.putString("selectedIds", selectedIds);
                        bundle.putBoolean("adminMode", adminMode);
                        controller.navigate(R.id.openSubs, bundle, null, null);
                    }
                }
                return;
            }
            default: {
                Integer count = (Integer) o;
                // For example, a count of 3 shows 3 on the badge, while 0 or a negative count
                // removes the badge.
                if (count.intValue() > 0) {
                    BadgeDrawable badge = null;
                    // With no direct tab set, the count is dropped.
                    TabLayout.Tab tab = fragment.getDirectTab();
                    if (tab != null) {
                        // getOrCreateBadge reuses an existing badge, so later counts update the
                        // same badge rather than adding another.
                        badge = tab.getOrCreateBadge();
                    }
                    if (badge != null) {
                        badge.setNumber(count.intValue());
                    }
                } else {
                    TabLayout.Tab tab = fragment.getDirectTab();
                    if (tab != null) {
                        tab.removeBadge();
                    }
                }
                return;
            }
        }
    }
}
