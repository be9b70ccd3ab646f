/*
 * Abstract binding for the newmc_direct_message_list_fragment layout. It holds the retry and
 * mark-all buttons, an EmptyLayout, the message RecyclerView, a SearchView and a shimmer loading
 * layout, plus two variables: a loading flag and a MessageCenterViewModel. The getters return the
 * stored fields, the setters are left to a subclass, and inflate builds the binding from the
 * layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class MessageCenterBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    /**
     * Primitive boolean, so it reads false until setLoading stores a value.
     */
    public boolean mLoading;
    /**
     * Null until a view model is stored; getViewModel returns it as is.
     */
    public MessageCenterViewModel mViewModel;
    public final Button retryButton;
    public final EmptyLayout emptyLayout;
    public final RecyclerView messageList;
    public final Button markAllButton;
    public final SearchView searchView;
    public final ShimmerFrameLayout shimmerLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views must be passed in the order retry button, empty layout, list, mark-all button, search
     * view, shimmer layout to reach the right fields.
     */
    public MessageCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, Button retryButton, EmptyLayout emptyLayout, RecyclerView messageList, Button markAllButton, SearchView searchView, ShimmerFrameLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.retryButton = retryButton;
        this.emptyLayout = emptyLayout;
        this.messageList = messageList;
        this.markAllButton = markAllButton;
        this.searchView = searchView;
        this.shimmerLayout = shimmerLayout;
    }

    public static MessageCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with a null binding component; attachToRoot controls whether the fragment view
        // is added to root.
        return inflateInternal(inflater, R.layout.newmc_direct_message_list_fragment, root, attachToRoot, null);
    }

    public boolean getLoading() {
        return mLoading;
    }

    public MessageCenterViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setLoading(boolean loading);

    public abstract void setViewModel(MessageCenterViewModel viewModel);
}
