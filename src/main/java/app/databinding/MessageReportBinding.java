/*
 * Declares the binding base for a message report screen: a search view, a list, a shimmer loading
 * layout, an empty layout and a button. It has two bindable variables, a MessageReportViewModel
 * and a query string. Both setters are abstract, and each getter returns the protected field a
 * subclass fills.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class MessageReportBinding extends ViewDataBinding {
    protected MessageReportViewModel viewModel;
    protected String query;
    @NonNull
    public final Button button;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * Each view argument is assigned by position, so the argument order must match the field it is
     * meant to fill.
     */
    public MessageReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyLayout emptyLayout, RecyclerView recyclerView, SearchView searchView,
        ShimmerFrameLayout shimmerLayout, Button button, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.shimmerLayout = shimmerLayout;
        this.button = button;
    }

    public MessageReportViewModel getViewModel() {
        return viewModel;
    }

    public String getQuery() {
        return query;
    }

    public abstract void setViewModel(@Nullable MessageReportViewModel viewModel);

    /**
     * The query is nullable; getQuery returns null until a subclass stores one.
     */
    public abstract void setQuery(@Nullable String query);
}
