/*
 * Abstract base for a team search screen binding. It exposes an empty-state layout, a list, a
 * search view and a shimmer placeholder, plus an AdminSelectTeamViewModel slot filled through a
 * subclass's setViewModel. inflate builds it from its layout resource.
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
import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class SearchTeamBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @Nullable
    public AdminSelectTeamViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public SearchTeamBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyLayout notFound
        , RecyclerView recyclerView
        , SearchView searchView
        , ShimmerFrameLayout shimmerLayout
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass's observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        // The parameter notFound is stored under the name emptyLayout.
        this.emptyLayout = notFound;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.shimmerLayout = shimmerLayout;
    }

    public static SearchTeamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this layout is cast to
        // SearchTeamBinding at the return.
        return inflateInternal(inflater, R.layout.newadmin_select_team_fragment, root, attachToRoot, null);
    }

    /**
     * Stays null until a subclass's setViewModel stores a model in mViewModel.
     */
    @Nullable
    public AdminSelectTeamViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable AdminSelectTeamViewModel viewModel);
}
