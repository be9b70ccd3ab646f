/*
 * Abstract holder for a roster list screen. It keeps the empty-state layout, RecyclerView,
 * pull-to-refresh layout and shimmer placeholder as public fields. The bound RosterViewModel is
 * exposed through getViewModel and the abstract setViewModel. inflate is the entry point for
 * callers that start from a LayoutInflater.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;
import com.telmerix.activityscheduler.R;

public abstract class RosterListBinding extends ViewDataBinding {
  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @Bindable
  public RosterViewModel mViewModel;

  public RosterListBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final EmptyLayout emptyLayout, final RecyclerView recyclerView,
      final SwipeRefreshLayout refreshLayout, final ShimmerFrameLayout shimmerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.shimmerContainer = shimmerContainer;
  }

  public static RosterListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Inflates the roster container layout through inflateInternal with no DataBindingComponent.
    // attachToRoot decides whether the view is added to root or only takes its layout parameters.
    return inflateInternal(inflater, R.layout.newpv_roster_container_layout, root, attachToRoot, null);
  }

  public RosterViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * RosterListBindingImpl implements this by storing the model, marking it dirty and scheduling a
   * rebind.
   */
  public abstract void setViewModel(@Nullable final RosterViewModel viewModel);
}
