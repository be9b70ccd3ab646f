/*
 * Binding for a layout with two text views and no variables. The constructor maps the views,
 * registers the binding on the root and schedules one rebind. That rebind only clears the dirty
 * state, after which hasPendingBindings reports false until invalidateAll is called again.
 * setVariable accepts no variable id, and onFieldChange never reports a change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;

public class CountItemBindingImpl extends DualTextBinding {
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.name_text, 1);
    VIEW_ID_MAP.put(R.id.count_text, 2);
  }

  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
  public long mDirtyFlags = -1L;

  public CountItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_ID_MAP));
  }

  private CountItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indices come from VIEW_ID_MAP: slot 2 is count_text and slot 1 is name_text.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    ((MaterialCardView) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, and it stands for a full invalidation.
        mDirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate, so clearing the flags is the whole rebind.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
