/*
 * Abstract binding for the custom_questions_fragment layout that exposes its RecyclerView and
 * carries a HealthScreeningViewModel variable. The static inflate helper builds the binding from
 * that layout. setItem is implemented by the concrete subclass, and getItem returns the stored
 * mItem field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.screening.ui.HealthScreeningViewModel;
import com.telmerix.activityscheduler.R;

public abstract class RecyclerListBinding extends ViewDataBinding {


    public RecyclerListBinding(Object bindingComponent, View root,
            int localFieldCount, RecyclerView postList) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = postList;
    }

    public final RecyclerView recyclerView;
    protected HealthScreeningViewModel mItem;

    public static final int layoutId = 0;

    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.custom_questions_fragment, root, attachToRoot, null);
    }

    public HealthScreeningViewModel getItem() {
        return mItem;
    }

    public abstract void setItem(HealthScreeningViewModel item);
}
