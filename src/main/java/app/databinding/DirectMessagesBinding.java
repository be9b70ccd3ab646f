/*
 * Binding for the newmc_direct_message_contacts_fragment layout, the direct-message contact list.
 * It exposes five views, all fixed at construction: an empty-state layout, the list, a search box,
 * a shimmer loading placeholder and a pull-to-refresh wrapper. The DirectMessageContactsViewModel
 * is kept in the public mViewModel field. setViewModel is abstract, and getViewModel reads the
 * field back, returning null until it is set.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class DirectMessagesBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final EmptyLayout emptyLayout;

    public final RecyclerView recyclerView;

    public final SearchView searchView;

    public final ShimmerFrameLayout shimmerLayout;

    public final SwipeRefreshLayout refreshLayout;

    public DirectMessageContactsViewModel mViewModel;

    public DirectMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyLayout emptyLayout,
            RecyclerView recyclerView, SearchView searchView, ShimmerFrameLayout shimmerLayout,
            SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.shimmerLayout = shimmerLayout;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(DirectMessageContactsViewModel viewModel);

    /**
     * Returns the binding for a newly inflated view; with attachToRoot false, the caller must add
     * binding.getRoot() to a parent itself.
     */
    public static DirectMessagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newmc_direct_message_contacts_fragment, root, attachToRoot, null);
    }

    public DirectMessageContactsViewModel getViewModel() {
        return mViewModel;
    }
}
