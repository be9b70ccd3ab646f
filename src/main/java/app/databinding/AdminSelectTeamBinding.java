/*
 * Binds a team-selection screen to its view model, so that the team list and a shimmer placeholder
 * show or hide by the view model's load state. The constructor maps six views, hands the kept ones
 * to the superclass, tags itself on the root and marks everything dirty. Changes build up as bits
 * in mDirtyFlags: bit 1 when the observed load-state LiveData changes, bit 2 when a new view model
 * is set, and bit 4 from invalidateAll. executeBindings takes and clears those bits under the
 * lock, registers the LiveData again and sets the visibilities from its current value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class AdminSelectTeamBinding extends SearchTeamBinding {
   /**
    * Maps view ids that have no binding expression to their slots in the bindings array (search
    * bar to 4, empty layout to 5), so mapBindings can place them.
    */
   public static final SparseIntArray sViewsWithIds;
   /**
    * Bit set of pending changes, always read and written inside synchronized(this), because change
    * notices and rebinds can come from different threads.
    */
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.search_bar, 4);
      sViewsWithIds.put(R.id.empty_layout, 5);
   }

   public AdminSelectTeamBinding(DataBindingComponent bindingComponent, View root) {
      // the views are mapped once and handed on to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
   }

   private AdminSelectTeamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (EmptyLayout)bindings[5], (RecyclerView)bindings[1], (SearchView)bindings[4], (ShimmerFrameLayout)bindings[2]);
      // -1 sets every bit, but the invalidateAll call at the end of this constructor then replaces
      // it with 4.
      this.mDirtyFlags = -1L;
      ((ConstraintLayout)bindings[0]).setTag(null);
      ((LinearLayout)bindings[3]).setTag(null);
      this.recyclerView.setTag(null);
      this.shimmerLayout.setTag(null);
      // Tagging the root with this binding lets the binding be found again from the view.
      root.setTag(R.id.dataBinding, this);
      this.invalidateAll();
   }

   /**
    * Runs for local field 0, the load-state LiveData, and marks bit 1 so the next executeBindings
    * recomputes visibility; any other fieldId is ignored and returns false.
    */
   private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData loadState, int fieldId) {
      // field id 0 stands for a change of the whole value
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }
         return true;
      }
      return false;
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      AdminSelectTeamViewModel viewModel = this.mViewModel;
      // 7 is bits 1, 2 and 4 together, so any of the three kinds of change reruns this block.
      if ((dirtyFlags & 7L) != 0L) {
         LiveData<?> loadStateData = viewModel != null ? viewModel.getLoadState() : null;
         // Registering under local field 0 is what routes later LiveData changes to onFieldChange;
         // with no view model null is registered and the load state below stays null.
         this.updateLiveDataRegistration(0, loadStateData);
         DataLoadState loadState = null;
         if (loadStateData != null) {
            loadState = (DataLoadState)loadStateData.getValue();
         }
         // Loading gives a hidden list and a visible shimmer; Empty gives a hidden list and the
         // shimmer GONE; any other value, or null, shows the list and hides the shimmer.
         boolean loading = loadState == DataLoadState.Loading;
         // the list keeps its space but is hidden while loading or when there is nothing to show
         boolean hideList = loading || loadState == DataLoadState.Empty;
         this.recyclerView.setVisibility(hideList ? View.INVISIBLE : View.VISIBLE);
         this.shimmerLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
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
         // Overwrites rather than ORs, leaving only bit 4, which still passes the 7 mask in
         // executeBindings and so rebinds everything.
         this.mDirtyFlags = 4L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         return false;
      } else {
         return this.onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData)object, fieldId);
      }
   }

   @Override
   public void setViewModel(AdminSelectTeamViewModel viewModel) {
      this.mViewModel = viewModel;
      synchronized (this) {
         this.mDirtyFlags |= 2L;
      }

      // 42 is the same variable id that setVariable accepts for the view model.
      this.notifyPropertyChanged(42);
      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // Any other id returns false, telling the caller this layout has no such variable.
      if (42 == variableId) {
         setViewModel((AdminSelectTeamViewModel) variable);
      }
      else {
         variableSet = false;
      }
      return variableSet;
   }
}
