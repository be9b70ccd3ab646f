/*
 * Holds a TabLayout, a ViewPager2 and previous/next image buttons for a tabbed pager screen.
 * inflate builds it from the tab_layout resource, and the constructor stores the views in the
 * order next button, previous button, tab layout, pager.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class TabsPagerBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageButton nextButton;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager2.widget.ViewPager2 pager;
    public final androidx.appcompat.widget.AppCompatImageButton previousButton;
    /**
     * A blank final set in the static block, so it is not a constant expression and is read at
     * runtime.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageButton nextButton, androidx.appcompat.widget.AppCompatImageButton previousButton, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager2.widget.ViewPager2 pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    public static TabsPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.tab_layout, root, attachToRoot, null);
    }
}
