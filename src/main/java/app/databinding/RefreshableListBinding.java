/*
 * Abstract binding for a refreshable list screen. It holds an empty-state layout, a floating
 * action button, a RecyclerView, a SwipeRefreshLayout and a shimmer placeholder, and creates
 * itself from a fixed layout through inflate.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class RefreshableListBinding extends ViewDataBinding {
    public static final int LAYOUT_ID = 0;

    public RefreshableListBinding(Object bindingComponent, View view, int bindingCount,
                                  EmptyLayout layout,
                                  FloatingActionButton buttonField,
                                  RecyclerView listView,
                                  SwipeRefreshLayout layoutField,
                                  ShimmerFrameLayout frameLayout) {
        super(bindingComponent, view, bindingCount);
        this.emptyLayout = layout;
        this.fab = buttonField;
        this.recyclerView = listView;
        this.swipeRefresh = layoutField;
        this.shimmerLayout = frameLayout;
    }


    public final FloatingActionButton fab;

    public final ShimmerFrameLayout shimmerLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    public final EmptyLayout emptyLayout;

    /**
     * Inflates myteams_schedule_fragment through inflateInternal with a null component, so the
     * default binding component is used; the new views are added to root only when attachToRoot is
     * true.
     */
    public static RefreshableListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.myteams_schedule_fragment, root, attachToRoot, null);
    }
}
