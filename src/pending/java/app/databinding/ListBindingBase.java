package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    @NonNull
    public final RecyclerView listView;

    /**
     * There is no bindable variable here. The list content is set by code holding the binding
     * through listView.
     */
    public ListBindingBase(Object component, @NonNull View listLayout, int localFieldCount, @NonNull RecyclerView listView, @NonNull TextView messageText) {
        super(component, listLayout, localFieldCount);
        this.listView = listView;
    }

}
