/*
 * One click handler serves three kinds of list row, and the constructor that ran picks the kind.
 * Kind 0 is a subscription row, 1 a schedule row in SelectActivitiesFragment and 2 a schedule row
 * in SelectTeamFragment. On click it first passes the row's item to the optional listener. It then
 * looks up the item's getAgl() key in checkedIds and pushes that Boolean into the row binding as
 * expanded, selected or favorite. Because the map is read after the listener runs, a listener that
 * updates the same map in place sees its change shown on the row at once.
 */
package school.dashboard.injection;

import android.view.View;

import app.databinding.AvatarCardBinding;
import app.databinding.ScheduleItemBinding;
import app.databinding.ScheduleItemBinding2;
import app.messaging.SubscriptionActivity;

import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.common.SelectTeamFragment;
import com.telmerix.activityscheduler.newpv.model.Schedule;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor; onClick casts item and holder back to the types that match this
     * value.
     */
    public final int holderKind;

    // Members
    public final Function1 listener;
    public final Object item;
    public final Object holder;
    /**
     * Maps an item's getAgl() key to whether it is checked. The constructor keeps the caller's map
     * itself, so later changes made by its owner are seen on click.
     */
    public final HashMap checkedIds;

    public ItemClickListener(Function1 l, SubscriptionActivity i, SubscriptionListFragment.SubscriptionViewHolder h, HashMap ids) {
        this.holderKind = 0;
        listener = l;
        item = i;
        holder = h;
        checkedIds = ids;
    }

    public ItemClickListener(Function1 l, Schedule i, SelectActivitiesFragment.ScheduleViewHolder h, HashMap ids) {
        this.holderKind = 1;
        listener = l;
        item = i;
        holder = h;
        checkedIds = ids;
    }

    public ItemClickListener(Function1 l, Schedule i, SelectTeamFragment.ScheduleViewHolder h, HashMap ids) {
        this.holderKind = 2;
        listener = l;
        item = i;
        holder = h;
        checkedIds = ids;
    }

    @Override
    public final void onClick(View view) {
        switch(holderKind) {
            case 0: {
                SubscriptionActivity i = (SubscriptionActivity) item;
                SubscriptionListFragment.SubscriptionViewHolder h = (SubscriptionListFragment.SubscriptionViewHolder) holder;
                HashMap ids = checkedIds;
                // A null listener skips only the callback; the row binding is still refreshed.
                if (listener != null) {
                    listener.invoke(i);
                }
                AvatarCardBinding avatarCardBinding = h.getBinding();
                // A key missing from the map, or mapped to null, shows as false. For example, with
                // ids = {"a": true}, an item keyed "b" renders unchecked.
                Boolean bool = Boolean.FALSE;
                Object obj = ids.get(i.getAgl());
                if (obj != null) {
                    bool = (Boolean) obj;
                }
                avatarCardBinding.setExpanded(bool);
                break;
            }
            case 1: {
                Schedule i = (Schedule) item;
                SelectActivitiesFragment.ScheduleViewHolder h = (SelectActivitiesFragment.ScheduleViewHolder) holder;
                HashMap ids = checkedIds;
                int i2 = SelectActivitiesFragment.ScheduleViewHolder.FLAGS_NONE;
                if (listener != null) {
                    listener.invoke(i);
                }
                ScheduleItemBinding2 scheduleItemBinding = h.getBinding();
                Boolean bool = Boolean.FALSE;
                Object obj = ids.get(i.getAgl());
                if (obj != null) {
                    bool = (Boolean) obj;
                }
                scheduleItemBinding.setIsSelected(bool);
                break;
            }
            case 2: {
                Schedule i = (Schedule) item;
                SelectTeamFragment.ScheduleViewHolder h = (SelectTeamFragment.ScheduleViewHolder) holder;
                HashMap ids = checkedIds;
                int i2 = SelectTeamFragment.ScheduleViewHolder.viewType;
                if (listener != null) {
                    listener.invoke(i);
                }
                ScheduleItemBinding scheduleItemBinding = h.getBinding();
                Boolean bool = Boolean.FALSE;
                Object obj = ids.get(i.getAgl());
                if (obj != null) {
                    bool = (Boolean) obj;
                }
                scheduleItemBinding.setFavorite(bool);
                break;
            }
        }
    }
}
