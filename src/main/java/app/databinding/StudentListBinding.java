/*
 * Binds a layout with a heading text, a separator and a RecyclerView that has no variables or
 * binding expressions; the views are mapped into four slots and passed to the superclass.
 * invalidateAll sets flag 1 and executeBindings only clears it, so hasPendingBindings turns false
 * after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;

public class StudentListBinding extends RecyclerEmptyBinding {
   /**
    * Maps the heading text, separator and recycler view ids to slots 1, 2 and 3; slot 0 is the
    * root layout.
    */
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags = -1L;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.student_text, 1);
      sViewsWithIds.put(R.id.separator, 2);
      sViewsWithIds.put(R.id.recycler_view, 3);
   }

   public StudentListBinding(DataBindingComponent bindingComponent, View root) {
      // the views are mapped once and handed on to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
   }

   private StudentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The parameter order differs from slot order: recycler view from slot 3, separator from 2,
      // heading text from 1.
      super(bindingComponent, root, 0, (RecyclerView)bindings[3], (View)bindings[2], (TextView)bindings[1]);
      ((ConstraintLayout)bindings[0]).setTag(null);
      root.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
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
   public boolean setVariable(int variableId, Object variable)  {
       // Returns true for any id and stores nothing.
       boolean variableSet = true;
           return variableSet;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observables are registered, so no field change is handled.
      return false;
   }
}
