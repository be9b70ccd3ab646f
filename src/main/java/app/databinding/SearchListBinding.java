/*
 * Declares the binding base for a schedule search screen: a search view, a RecyclerView, a shimmer
 * layout and an empty layout, bound to a ScheduleSearchViewModel. inflate uses the
 * newpv_select_team_fragment layout, and a subclass supplies the setter. getViewModel returns the
 * public mViewModel field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.calendar.ScheduleSearchViewModel;

public abstract class SearchListBinding extends ViewDataBinding {
    /**
     * The view-model field is public, so code outside a subclass can read or replace it directly;
     * a direct assignment does not go through the setter and so requests no rebind.
     */
    public ScheduleSearchViewModel mViewModel;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    public SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyLayout emptyLayout, RecyclerView recyclerView, SearchView searchView,
        ShimmerFrameLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Inflates with no binding component; with attachToRoot true, the new view is added to root.
     */
    public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_select_team_fragment, root, attachToRoot, null);
    }

    @Nullable
    public ScheduleSearchViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ScheduleSearchViewModel viewModel);
}
