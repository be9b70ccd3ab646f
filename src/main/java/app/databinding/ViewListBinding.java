/*
 * Holds a holder view and a RecyclerView for a grid menu; inflate builds it from
 * newpv_grid_menu_fragment, and the constructor stores the two views in that order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class ViewListBinding extends ViewDataBinding {

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.view.View holder;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public ViewListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View holder, androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false root only supplies
     * layout parameters.
     */
    public static ViewListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_grid_menu_fragment, root, attachToRoot, null);
    }
}
