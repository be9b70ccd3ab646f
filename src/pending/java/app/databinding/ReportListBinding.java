package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

/**
 * Base binding for a list layout with an empty state and a loading shimmer, bound to
 * ReportFragmentViewModel.
 */
public abstract class ReportListBinding extends ViewDataBinding {
    public static final int NONE;
    public final EmptyLayout emptyLayout;
    public final ShimmerFrameLayout loadingShimmer;
    public final RecyclerView recyclerList;
    public ReportFragmentViewModel mViewModel;

    static {
        NONE = 0;
    }

    /**
     * Subclasses must pass the views in parameter order: emptyLayout, recyclerList, then
     * loadingShimmer.
     */
    public ReportListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyLayout emptyLayout, RecyclerView recyclerList, ShimmerFrameLayout loadingShimmer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerList = recyclerList;
        this.loadingShimmer = loadingShimmer;
    }

    public abstract void setViewModel(ReportFragmentViewModel viewModel);
}
