/*
 * Abstract binding for a subscription list screen. It exposes subscribe and unsubscribe buttons, a
 * title, an EmptyLayout, a RecyclerView, a SearchView and a ShimmerFrameLayout, together with a
 * SubscriptionViewModel variable. Callers inflate it through the static helper and hand the model
 * to setViewModel, which the concrete subclass implements; getViewModel returns the stored
 * mViewModel field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class SubscriptionListBinding extends ViewDataBinding {


    /**
     * Parameters are stored under new names: btnSubscribe and btnUnsubscribe become the button
     * fields, messageGroupTitleTextView becomes titleView, and searchBar becomes searchView.
     */
    public SubscriptionListBinding(Object bindingComponent, View root,
            int localFieldCount, MaterialButton btnSubscribe,
            MaterialButton btnUnsubscribe, TextView messageGroupTitleTextView,
            EmptyLayout emptyLayout, RecyclerView recyclerView,
            SearchView searchBar, ShimmerFrameLayout shimmerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.subscribeButton = btnSubscribe;
        this.unsubscribeButton = btnUnsubscribe;
        this.titleView = messageGroupTitleTextView;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.searchView = searchBar;
        this.shimmerLayout = shimmerLayout;
    }

    public final MaterialButton subscribeButton;
    public final MaterialButton unsubscribeButton;
    public final TextView titleView;
    public final EmptyLayout emptyLayout;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final ShimmerFrameLayout shimmerLayout;
    public SubscriptionViewModel mViewModel;

    public static final int layoutId = 0;

    /**
     * Builds the binding from newmc_subscription_list_fragment; attachToRoot decides whether the
     * view is added to root.
     */
    public static SubscriptionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_subscription_list_fragment, root, attachToRoot, null);
    }

    public SubscriptionViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implemented by the concrete subclass; getViewModel only reads mViewModel.
     */
    public abstract void setViewModel(SubscriptionViewModel viewModel);
}
