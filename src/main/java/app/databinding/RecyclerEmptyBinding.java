/*
 * Abstract base for a binding over a layout holding a RecyclerView, an empty-state view and a
 * no-data text, all kept as public final fields for the caller to toggle. It declares no
 * variables; inflate builds it from its layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.telmerix.activityscheduler.R;

public abstract class RecyclerEmptyBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final View emptyView;
    @NonNull
    public final TextView noDataText;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The views arrive in the order recyclerView, emptyView, noDataText, which differs from the
     * field declaration order.
     */
    public RecyclerEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , View emptyView
        , TextView noDataText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.noDataText = noDataText;
        this.recyclerView = recyclerView;
    }

    public static RecyclerEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this layout is cast to
        // RecyclerEmptyBinding at the return.
        return inflateInternal(inflater, R.layout.newatt_report_student_view_fragment, root, attachToRoot, null);
    }
}
