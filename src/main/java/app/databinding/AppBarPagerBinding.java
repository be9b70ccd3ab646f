/*
 * Abstract base for a binding over a layout with a title, a subtitle and a divider, exposing those
 * views as fields along with a ScoresViewModel slot that a subclass fills through setViewModel.
 * inflate is the entry point: it inflates the layout resource and returns the binding created for
 * it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

import app.scores.ScoresViewModel;

public abstract class AppBarPagerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @Nullable
    public ScoresViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public AppBarPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , FragmentContainerView pagerContainer
        , TextView subtitleText
        , View divider
        , TextView titleText
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass's LiveData fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable ScoresViewModel viewModel);

    /**
     * Returns whatever a subclass has stored in mViewModel, which stays null until then.
     */
    public ScoresViewModel getViewModel() {
        return mViewModel;
    }

    public static AppBarPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this layout is cast to
        // AppBarPagerBinding at the return.
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_scores_fragment, root, attachToRoot, null);
    }
}
