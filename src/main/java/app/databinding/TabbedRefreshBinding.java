/*
 * Abstract base for a binding over a layout with an action button, a swipe-refresh container, tabs
 * and a ViewPager2, each kept as a public final field for screen code to wire up. It holds no
 * variables; inflate creates it from its layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedRefreshBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    static {
        DEFAULT_VALUE = 0;
    }

    public TabbedRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , SwipeRefreshLayout refreshLayout
        , TabLayout tabLayout
        , ViewPager2 viewPager
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass's observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static TabbedRefreshBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this layout is cast to
        // TabbedRefreshBinding at the return.
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_main_fragment, root, attachToRoot, null);
    }
}
