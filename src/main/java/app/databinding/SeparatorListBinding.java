/*
 * Abstract binding for the newpv_rosters_staff_fragment layout that keeps final references to a
 * separator view and a RecyclerView. Its static inflate helper builds the binding from that layout
 * resource, with attachToRoot deciding whether the new view is added to root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SeparatorListBinding extends ViewDataBinding {


    public SeparatorListBinding(Object bindingComponent, View root,
            int localFieldCount, View separator, RecyclerView list,
            TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.separatorView = separator;
        this.recyclerView = list;
    }

    public final View separatorView;
    public final RecyclerView recyclerView;

    public static final int layoutId = 0;

    public static SeparatorListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_rosters_staff_fragment, root, attachToRoot, null);
    }

}
