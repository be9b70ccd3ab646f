/*
 * Binds a fixed layout of a label and a text view that has no variables or binding expressions: it
 * only maps the views, hands both to the superclass and tags the root. The dirty flag is kept only
 * so pending-binding checks work: invalidateAll sets it to 1 and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class DetailTextBinding extends TwoTextBinding {
   /**
    * Sends the label to slot 1 and the text to slot 2; slot 0 is the root layout.
    */
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags = -1L;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.detail_label, 1);
      sViewsWithIds.put(R.id.detail_text, 2);
   }

   public DetailTextBinding(DataBindingComponent bindingComponent, View root) {
      // the views are mapped once and handed on to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
   }

   private DetailTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (TextView)bindings[1], (TextView)bindings[2]);
      ((ConstraintLayout)bindings[0]).setTag(null);
      root.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         // Nothing is bound here; clearing the flag makes hasPendingBindings return false after
         // the first pass.
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         boolean pending;
         if (this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables, so every id is refused.
      return false;
   }
}
