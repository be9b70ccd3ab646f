/*
 * Abstract binding for a refreshable list screen with a shimmer placeholder and an empty-state
 * view, plus a ScoresViewModel slot. Subclasses implement setViewModel to fill viewModel, which
 * getViewModel returns.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.scores.ScoresViewModel;

public abstract class EmptyStateListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final EmptyLayout emptyLayout;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Protected, so it can be written by subclasses or by code in this package; it is null until a
     * subclass's setViewModel stores a value.
     */
    protected ScoresViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public EmptyStateListBinding(Object bindingComponent, View root, int localFieldCount, EmptyLayout emptyLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, ShimmerFrameLayout shimmerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setViewModel(ScoresViewModel scoresViewModel);

    public ScoresViewModel getViewModel() {
        return viewModel;
    }
}
