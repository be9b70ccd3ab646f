/*
 * Binds a schedule card to a Schedule and a Boolean selection flag. Each setter sets its dirty bit
 * and requests a rebind. executeBindings takes and clears the bits under the lock, then updates
 * only the affected views. The schedule name fills titleText, and the flag shows iconView when
 * true and hides it otherwise.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.Schedule;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ScheduleItemBinding3 extends ScheduleItemBinding2  {

    /**
     * Bit 0x1 marks the schedule, 0x2 the selection flag and 0x4 a full rebind; the constructor's
     * invalidateAll call replaces -1L with 0x4.
     */
    public long dirtyFlags = -1L;

    public ScheduleItemBinding3(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    /**
     * Slot 0, the CardView, has its tag cleared but is not kept in a field.
     */
    private ScheduleItemBinding3(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (ImageView) bindings[2],
                (TextView) bindings[1]);

        this.iconView.setTag(null);
        this.titleText.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        // Id 26 routes to setSchedule and id 10 to setIsSelected; any other id returns false.
        boolean variableSet = true;
        if (26 == variableId) {
            setSchedule((Schedule) variable);
        }
        else if (10 == variableId) {
            setIsSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSchedule(Schedule Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }
    @Override
    public void setIsSelected(Boolean Selected) {
        this.mIsSelected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing the flags in one locked step means a setter called during the
        // updates leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Schedule schedule = this.mSchedule;
        String scheduleGetScheduleName = null;
        int selectedViewVISIBLEViewGONE = 0;
        Boolean selected = this.mIsSelected;
        boolean selectedGetValue = false;

        // Mask 0x5 is the schedule bit plus the full-rebind bit; a null schedule sets the title to
        // null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (schedule != null) {
                    // read schedule.getScheduleName()
                    scheduleGetScheduleName = schedule.getScheduleName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null flag unboxes to false, so iconView gets View.GONE; for example,
                // setIsSelected(true) sets bit 0x2, which passes mask 0x6 and makes iconView
                // VISIBLE.
                selectedGetValue = ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x6L) != 0) {
                if(selectedGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read selected ? View.VISIBLE : View.GONE
                selectedViewVISIBLEViewGONE = (selectedGetValue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconView.setVisibility(selectedViewVISIBLEViewGONE);
        }
        // Setting only the selection flag, bit 0x2, fails mask 0x5, so the title is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, scheduleGetScheduleName);
        }
    }
}
