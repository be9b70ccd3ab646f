/*
 * Declares the binding base for a health screening list: a title TextView, a RecyclerView and a
 * shimmer loading layout, bound to a HealthScreeningViewModel through a subclass setter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.screening.ui.HealthScreeningViewModel;

public abstract class ShimmerListBinding extends ViewDataBinding {
    /**
     * Public, so it can be read or assigned directly; a direct assignment skips the setter and any
     * rebind the setter would request.
     */
    public HealthScreeningViewModel mViewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @NonNull
    public final TextView titleView;

    /**
     * The title comes first in the arguments, though the fields declare it last.
     */
    public ShimmerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleView, RecyclerView recyclerView, ShimmerFrameLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

    @Nullable
    public HealthScreeningViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable HealthScreeningViewModel viewModel);
}
