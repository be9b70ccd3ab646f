/*
 * Abstract binding for the health_screening_data_fragment layout. It holds the list RecyclerView,
 * a ToolbarBinding for the loading area and the SwipeRefreshLayout, and inflate builds it from
 * that layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.telmerix.activityscheduler.R;

public abstract class RefreshListBinding3 extends ViewDataBinding  {

    public static final int DEFAULT_VALUE;
    public final RecyclerView listView;
    /**
     * This is a binding object rather than a view, so the loading area's own views are reached
     * through it.
     */
    public final ToolbarBinding loadingLayout;
    public final SwipeRefreshLayout refreshLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Arguments go in list, loading binding, refresh layout order.
     */
    public RefreshListBinding3(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView listView, ToolbarBinding loadingLayout, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
    }

    public static RefreshListBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.health_screening_data_fragment with a null binding component;
        // attachToRoot decides whether the result is added to root.
        return inflateInternal(inflater, R.layout.health_screening_data_fragment, root, attachToRoot, null);
    }
}
