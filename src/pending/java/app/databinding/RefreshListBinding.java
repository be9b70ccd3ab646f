package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.rosters.ui.RosterListViewModel;

/**
 * Binding for a roster list that supports pull-to-refresh, a shimmer placeholder and an empty
 * state.
 */
public abstract class RefreshListBinding extends ViewDataBinding {
    public RosterListViewModel viewModel;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * swipeRefresh comes before shimmerLayout here, the reverse of the field order. Callers must
     * follow this order.
     */
    public RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyLayout emptyLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
        ShimmerFrameLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setViewModel(@Nullable RosterListViewModel viewModel);
}
