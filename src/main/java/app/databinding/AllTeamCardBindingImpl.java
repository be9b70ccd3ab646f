/*
 * Binds one Boolean, expanded, to a card layout: when it is false or null the toggle icon is
 * hidden, otherwise it is shown. The constructor maps the views, registers the binding on the root
 * and invalidates everything so the first rebind runs. setExpanded and setVariable set a dirty bit
 * and request a rebind. executeBindings takes and clears the dirty bits under the binding's lock,
 * then sets the icon's visibility. Bits set while a rebind is running survive for the next one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

public class AllTeamCardBindingImpl extends ToggleCardBinding {
  /**
   * Maps view ids without binding expressions to slots in the bindings array. Every slot must be
   * below the array size of 5 passed to mapBindings.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.edit_button, 2);
    VIEW_ID_MAP.put(R.id.all_team_card, 3);
    VIEW_ID_MAP.put(R.id.recycler_view, 4);
  }

  /* flag mapping
      flag 0 (0x1L): expanded
      flag 1 (0x2L): null
      flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(expanded) ? View.VISIBLE : View.GONE
      flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(expanded) ? View.VISIBLE : View.GONE
    flag mapping end*/
  public long mDirtyFlags = -1L;

  public AllTeamCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 5 is the bindings array size, so valid indices run from 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
  }

  private AllTeamCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[3]
        , (ImageView) bindings[1]
        , (MaterialButton) bindings[2]
        , (RecyclerView) bindings[4]
        );
    // mapBindings has already found the views, so their layout tags are cleared.
    this.toggleIcon.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find this
    // instance from the root view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate-all bit. The 0x3 mask in executeBindings includes it, so a full
        // invalidation refreshes the icon even if expanded never changed.
        mDirtyFlags = 0x2L;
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
  public void setExpanded(Boolean Expanded) {
    this.mExpanded = Expanded;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
    Boolean expanded = mExpanded;
    // 0x3 combines the expanded bit 0x1 with the invalidate-all bit 0x2. Either one makes the
    // icon's visibility be recomputed.
    long expandedDirty = dirtyFlags & 0x3L;
    int expandedViewGONEViewVISIBLE = 0;

    if (expandedDirty != 0) {
            // safeUnbox turns a null Boolean into false, so an unset expanded hides the icon.
            boolean expandedValue = ViewDataBinding.safeUnbox(expanded);
            if (expandedDirty != 0) {
                if (expandedValue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // The initial 0 equals View.VISIBLE, so only the hidden case is assigned. Example:
            // expanded = null gives false here and then View.GONE.
            if (!expandedValue) {
                expandedViewGONEViewVISIBLE = View.GONE;
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.toggleIcon.setVisibility(expandedViewGONEViewVISIBLE);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 3 is the id that setExpanded also passes to notifyPropertyChanged. Any other id returns
    // false without changing state.
    if (3 == variableId) {
      setExpanded((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
