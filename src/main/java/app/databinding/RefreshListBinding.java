/*
 * Declares the binding base for a roster list container with pull-to-refresh, a RecyclerView, a
 * shimmer loading layout and an empty layout, bound to a RosterListViewModel. inflate creates it
 * from the newpv_coop_roster_container_layout layout, and a subclass supplies the view-model
 * setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.R;

import app.rosters.ui.RosterListViewModel;

public abstract class RefreshListBinding extends ViewDataBinding {
    protected RosterListViewModel viewModel;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Arguments are assigned by position; swipeRefresh comes third, before shimmerLayout, even
     * though the fields declare it last.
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

    /**
     * Passes a null binding component to inflateInternal; with attachToRoot false, the view is
     * created without being added to root.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_coop_roster_container_layout, root, attachToRoot, null);
    }

    public RosterListViewModel getViewModel() {
        return viewModel;
    }

    /**
     * getViewModel returns the viewModel field, so an implementation must store the model there.
     */
    public abstract void setViewModel(@Nullable RosterListViewModel viewModel);
}
