package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for a report list with an empty state, a RecyclerView and a loading shimmer, tied to
 * ReportFragmentViewModel.
 */
public abstract class ReportBinding extends ViewDataBinding {

    public final com.telmerix.activityscheduler.newpv.common.EmptyLayout emptyLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;
    public com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel mViewModel;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views are passed in the order emptyLayout, recyclerView, shimmerLayout.
     */
    public ReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.telmerix.activityscheduler.newpv.common.EmptyLayout emptyLayout, androidx.recyclerview.widget.RecyclerView recyclerView, com.facebook.shimmer.ShimmerFrameLayout shimmerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setViewModel(com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel ViewModel);

}
