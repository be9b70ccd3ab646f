package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.screening.ui.HealthScreeningViewModel;

/**
 * Base for a screen whose only view is a RecyclerView bound to a HealthScreeningViewModel.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {


    public RecyclerListBinding(Object bindingComponent, View root,
            int localFieldCount, RecyclerView postList) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = postList;
    }

    public final RecyclerView recyclerView;

    public static final int layoutId = 0;

    /**
     * Subclasses decide how the item reaches the list.
     */
    public abstract void setItem(HealthScreeningViewModel item);
}
