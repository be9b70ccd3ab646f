package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for a list that has a separator view above a RecyclerView.
 */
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

}
