/*
 * Binds a Schedule and a Boolean favorite flag to a card holding a title and an icon. setSchedule
 * marks bit 0x1, setFavorite marks 0x2 and invalidateAll marks 0x4, and each requests a rebind.
 * executeBindings() then updates the title only under mask 0x5 and the icon's visibility only
 * under mask 0x6, so changing one variable leaves the other view untouched. Bits 0x8 and 0x10 only
 * record the favorite branch on the local copy.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.Schedule;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ScheduleCardBinding extends ScheduleItemBinding {

    /**
     * Shares its name with the local in executeBindings(), which reads and clears it through
     * this.dirtyFlags.
     */
    public long dirtyFlags = -1L;

    public ScheduleCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private ScheduleCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.cardView.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is included in both the 0x5 and 0x6 masks, so a full invalidate rewrites both
            // views.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 10 goes to setFavorite and id 26 to setSchedule; other ids return false, and a value
        // of the wrong type fails the cast.
        if (10 == variableId) {
            setFavorite((Boolean) variable);
        }
        else if (26 == variableId) {
            setSchedule((Schedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavorite(Boolean Favorite) {
        this.mFavorite = Favorite;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSchedule(Schedule Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and zeroed under the lock, so setter calls made during the pass set fresh
            // bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Schedule schedule = this.mSchedule;
        Boolean favorite = this.mFavorite;
        String scheduleName = null;
        boolean favoriteBooleanValue = false;
        int favoriteVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null schedule leaves the name null, and the title is then set to null.
                if (schedule != null) {
                    // read schedule.getName()
                    scheduleName = schedule.getScheduleName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read safeUnbox(favorite)
                favoriteBooleanValue = ViewDataBinding.safeUnbox(favorite);
            if ((dirtyFlags & 0x6L) != 0) {
                if (favoriteBooleanValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(favorite) ? View.VISIBLE : View.GONE
                favoriteVisibility = ((favoriteBooleanValue) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, scheduleName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconImage.setVisibility(favoriteVisibility);
        }
    }

}
