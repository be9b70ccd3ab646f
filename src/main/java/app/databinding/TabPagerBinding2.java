/*
 * Binds a layout that holds a tab bar, a swipe-refresh container, a ViewPager2 and a button, with
 * no variables or binding expressions. Mapping puts those views in slots 1 to 4 with the root at
 * 0, and the constructor hands them to the superclass. The dirty flag only moves between 1, set by
 * invalidateAll, and 0, cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;

public class TabPagerBinding2 extends TabbedRefreshBinding {
   /**
    * Maps tab layout, swipe-refresh layout, pager and button ids to slots 1 to 4 for mapBindings.
    */
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags = -1L;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.tab_layout, 1);
      sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
      sViewsWithIds.put(R.id.view_pager, 3);
      sViewsWithIds.put(R.id.old_button, 4);
   }

   public TabPagerBinding2(DataBindingComponent bindingComponent, View root) {
      // the views are mapped once and handed on to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
   }

   private TabPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The parameter order differs from slot order: button from slot 4, swipe-refresh from 2,
      // tabs from 1, pager from 3.
      super(bindingComponent, root, 0, (Button)bindings[4], (SwipeRefreshLayout)bindings[2], (TabLayout)bindings[1], (ViewPager2)bindings[3]);
      ((ConstraintLayout)bindings[0]).setTag(null);
      root.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         // No expressions to evaluate; clearing the flag ends the pending state.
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
