/*
 * Binds a SubscriptionActivity and an expanded flag to a card: the activity name becomes the label
 * text, and the flag shows or hides the icon. Each setter sets its own dirty bit, 0x1 for schedule
 * and 0x2 for expanded, and requests a rebind. executeBindings updates only the views whose bit,
 * or the invalidate-all bit 0x4, is set. That way changing expanded does not re-read the activity
 * name, and changing schedule does not touch the icon.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.messaging.SubscriptionActivity;

public class ItemCardBindingImpl extends AvatarCardBinding {
  /* flag mapping
      flag 0 (0x1L): schedule
      flag 1 (0x2L): expanded
      flag 2 (0x4L): null
      flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(expanded) ? View.VISIBLE : View.GONE
      flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(expanded) ? View.VISIBLE : View.GONE
    flag mapping end*/
  public long mDirtyFlags = -1L;

  public ItemCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // No id map is passed, so the bindings array holds only the three views at slots 0 to 2: card,
    // label and icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ItemCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[0]
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        );
    this.cardView.setTag(null);
    this.iconView.setTag(null);
    this.labelView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is in both the 0x5 and 0x6 masks, so the first pass sets both the label and the
        // icon.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setSchedule(SubscriptionActivity Schedule) {
    this.mSchedule = Schedule;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 26 is the schedule id that setVariable also checks.
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public void setExpanded(Boolean Expanded) {
    this.mExpanded = Expanded;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // 10 is the expanded id that setVariable also checks.
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SubscriptionActivity schedule = mSchedule;
    Boolean expanded = mExpanded;
    String scheduleActivityName = null;
    int expandedViewGONEViewVISIBLE = 0;

    // 0x5 is the schedule bit plus invalidate-all. A null schedule leaves the name null, and that
    // null is passed to the label.
    if ((dirtyFlags & 0x5L) != 0 && schedule != null) {
                scheduleActivityName = schedule.getActivityName();
    }
    // 0x6 is the expanded bit plus invalidate-all.
    long expandedDirty = dirtyFlags & 0x6L;
    if (expandedDirty != 0) {
            boolean expandedValue = ViewDataBinding.safeUnbox(expanded);
            if (expandedDirty != 0) {
                if (expandedValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // The initial 0 equals View.VISIBLE. A null or false expanded unboxes to false and
            // hides the icon.
            if (!expandedValue) {
                expandedViewGONEViewVISIBLE = View.GONE;
            }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.iconView.setVisibility(expandedViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.labelView, scheduleActivityName);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // The ids match the setters' notifyPropertyChanged calls: 26 for schedule and 10 for expanded.
    // Any other id returns false.
    if (26 == variableId) {
      setSchedule((SubscriptionActivity) variable);
    }
    else if (10 == variableId) {
      setExpanded((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
