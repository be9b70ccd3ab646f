/*
 * Binding holder for the activity selection screen layout: three buttons, a title and subtitle, an
 * empty-state layout, a result list, a filter button, a search view, a shimmer placeholder and an
 * action button. It also holds a ScheduleSearchViewModel in mState. Concrete subclasses implement
 * setState; inflate expands the layout through the data-binding base, and getState returns mState
 * as stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ScheduleSearchViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class SearchListBinding3 extends ViewDataBinding {
    public ScheduleSearchViewModel mState;
    
    public SearchListBinding3(Object component, View root, int _localFieldCount
        , MaterialButton firstButton
        , MaterialButton secondButton
        , MaterialButton thirdButton
        , TextView title
        , EmptyLayout emptyLayout
        , RecyclerView resultList
        , MaterialButton filterButton
        , SearchView searchView
        , ShimmerFrameLayout searchShimmerFrameLayout
        , TextView subtitle
        , MaterialButton actionButton)
    {

        // Arguments are stored in the order given, and only searchShimmerFrameLayout is renamed,
        // to shimmer. Callers must pass views in exactly this order, because several share the
        // MaterialButton and TextView types and a swapped order would still compile.
        super(component, root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.title = title;
        this.emptyLayout = emptyLayout;
        this.resultList = resultList;
        this.filterButton = filterButton;
        this.searchView = searchView;
        this.shimmer = searchShimmerFrameLayout;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
    }

    public static SearchListBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_select_activities_fragment, root, attachToRoot, null);
    }

    public ScheduleSearchViewModel getState() {
        return mState;
    }

    public abstract void setState(ScheduleSearchViewModel state);

    /**
     * All eleven views are final and fixed at construction.
     */
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final TextView title;
    public final EmptyLayout emptyLayout;
    public final RecyclerView resultList;
    public final MaterialButton filterButton;
    public final SearchView searchView;
    public final ShimmerFrameLayout shimmer;
    public final TextView subtitle;
    public final MaterialButton actionButton;
}
