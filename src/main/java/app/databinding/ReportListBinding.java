/*
 * Abstract binding for the attendance report list screen. It holds an EmptyLayout, a loading
 * ShimmerFrameLayout and a RecyclerView, plus a ReportFragmentViewModel. The static inflate
 * inflates the report filter fragment layout and returns the generated binding. The view model is
 * read through getViewModel and written only through the abstract setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.R;

public abstract class ReportListBinding extends ViewDataBinding {
    public static final int NONE;
    public final EmptyLayout emptyLayout;
    public final ShimmerFrameLayout loadingShimmer;
    public final RecyclerView recyclerList;
    public ReportFragmentViewModel mViewModel;

    static {
        NONE = 0;
    }

    public ReportListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyLayout emptyLayout, RecyclerView recyclerList, ShimmerFrameLayout loadingShimmer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerList = recyclerList;
        this.loadingShimmer = loadingShimmer;
    }

    public static ReportListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_report_filter_fragment, root, attachToRoot, null);
    }

    public ReportFragmentViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ReportFragmentViewModel viewModel);
}
