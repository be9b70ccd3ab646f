/*
 * Abstract binding for a screen with an overall text line, a TabLayout and a ViewPager2; inflate
 * builds a concrete binding from the single team fragment layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final TextView overallText;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The tabs and the pager are stored separately; nothing here links them, so that wiring is
     * left to the code that uses this binding.
     */
    public TabPagerBinding(Object bindingComponent, View root, int localFieldCount, TextView overallText, TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.overallText = overallText;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.myteams_single_team_fragment, root, attachToRoot, null);
    }
}
