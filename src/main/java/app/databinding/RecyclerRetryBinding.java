/*
 * Abstract binding base that pairs a RecyclerView with the binding of an included layout, a
 * ToolbarBinding named retryLayout, so subclasses can drive the nested binding alongside the list.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerRetryBinding extends ViewDataBinding {


    public RecyclerRetryBinding(Object bindingComponent, View root,
            int localFieldCount, RecyclerView recyclerView,
            ToolbarBinding retryLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.retryLayout = retryLayout;
    }

    public final RecyclerView recyclerView;

    public final ToolbarBinding retryLayout;

    public static final int layoutId = 0;

}
