/*
 * Holds the empty-state layout, RecyclerView and shimmer loader of an attendance report list along
 * with its ReportFragmentViewModel. inflate builds the binding from newatt_report_list_fragment,
 * getViewModel returns the stored model, and setViewModel is left for a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import com.telmerix.activityscheduler.R;

public abstract class ReportBinding extends ViewDataBinding {

    public final com.telmerix.activityscheduler.newpv.common.EmptyLayout emptyLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;
    /**
     * Protected, so subclasses and classes in app.databinding can write it; getViewModel returns
     * it unchanged, null if never assigned.
     */
    protected com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel viewModel;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive as empty layout, RecyclerView, then shimmer layout, each stored in the field of
     * the same name.
     */
    public ReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.telmerix.activityscheduler.newpv.common.EmptyLayout emptyLayout, androidx.recyclerview.widget.RecyclerView recyclerView, com.facebook.shimmer.ShimmerFrameLayout shimmerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

    public static ReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_report_list_fragment, root, attachToRoot, null);
    }

    public com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel ViewModel);

}
