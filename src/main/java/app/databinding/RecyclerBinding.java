/*
 * Declares the binding base for a titled list: a RecyclerView and a title TextView bound to a
 * ReportData variable, which a subclass sets and getViewModel reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ReportData;

public abstract class RecyclerBinding extends ViewDataBinding {

    protected ReportData viewModel;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;
    public RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView,
        TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public ReportData getViewModel() {
        return viewModel;
    }

    /**
     * Implementations store the value into viewModel; getViewModel returns null before then.
     */
    public abstract void setViewModel(@Nullable ReportData viewModel);
}
