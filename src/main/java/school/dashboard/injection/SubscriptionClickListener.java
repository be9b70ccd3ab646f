/*
 * Handles the select-all and clear-selection actions of a SubscriptionListFragment. For
 * select-all, every adapter item's getAgl() key goes true in a new map; clearing installs an empty
 * map. Either way the new map replaces the adapter's checked ids and the list is redrawn. The view
 * model's selected position is set to the number of checked entries, and the host activity's
 * options menu is invalidated so it can reflect that count.
 */
package school.dashboard.injection;

import android.app.Activity;
import android.view.View;

import app.messaging.SubscriptionActivity;

import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SubscriptionClickListener implements View.OnClickListener {
    // 0 selects every subscription, any other value clears the selection
    public final int action;
    public final SubscriptionListFragment fragment;

    public SubscriptionClickListener(SubscriptionListFragment subscriptionListFragment, int action) {
        this.action = action;
        this.fragment = subscriptionListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SubscriptionListFragment fragment = this.fragment;
                int i = SubscriptionListFragment.defaultIndex;
                // A new map is built rather than filling the adapter's current one, so ids of
                // items no longer listed don't linger. Duplicate keys collapse: three items
                // sharing two keys give a count of 2.
                HashMap<String, Boolean> checkedIds = new HashMap<>();
                SubscriptionListFragment.SubscriptionAdapter subscriptionAdapter = fragment.adapter;
                if (subscriptionAdapter != null) {
                    for (SubscriptionActivity agl : subscriptionAdapter.getItems()) {
                        checkedIds.put(agl.getAgl(), true);
                    }
                    SubscriptionListFragment.SubscriptionAdapter subscriptionAdapter2 = fragment.adapter;
                    if (subscriptionAdapter2 != null) {
                        subscriptionAdapter2.setCheckedIds(checkedIds);
                        subscriptionAdapter2.notifyDataSetChanged();
                        fragment.getViewModel().getSelectedPosition().setValue(Integer.valueOf(checkedIds.size()));
                        Activity activity = fragment.getActivity();
                        // getActivity() is null when the fragment is detached. The new selection
                        // still stands; only the menu refresh is skipped.
                        if (activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                        return;
                    }
                    // Reached only when adapter is null, matching a Kotlin lateinit read before
                    // assignment. The call throws UninitializedPropertyAccessException naming
                    // "adapter".
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            default: {
                SubscriptionListFragment fragment = this.fragment;
                int i = SubscriptionListFragment.defaultIndex;
                SubscriptionListFragment.SubscriptionAdapter subscriptionAdapter = fragment.adapter;
                if (subscriptionAdapter != null) {
                    subscriptionAdapter.setCheckedIds(new HashMap<>());
                    subscriptionAdapter.notifyDataSetChanged();
                    // After clearing, nothing is checked, so the count posted is zero.
                    fragment.getViewModel().getSelectedPosition().setValue(Integer.valueOf(0));
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }
}
