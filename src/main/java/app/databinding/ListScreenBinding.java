/*
 * Abstract base binding that holds final references to a list screen's views, plus a
 * TeamsViewModel variable. The views include three RecyclerViews, header and footer layouts, tabs
 * with a ViewPager2, and a nested MatchCardBinding. Subclasses pass the views and their count of
 * observed local fields to the constructor and implement setScreenModel, and getScreenModel
 * returns mScreenModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.myteams.ui.TeamsViewModel;

public abstract class ListScreenBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    // views
    public final RecyclerView primaryList;
    public final AppCompatImageButton leftButton;
    public final AppCompatImageButton rightButton;
    public final TextView titleText;
    public final RecyclerView secondaryList;
    public final ConstraintLayout headerLayout;
    public final RecyclerView tertiaryList;
    public final FrameLayout contentFrame;
    public final ConstraintLayout footerLayout;
    /**
     * This is a binding object for an included layout, not a view; the included layout's views are
     * reached through it.
     */
    public final MatchCardBinding toolbar;
    public final TabLayout tabs;
    public final TextView subtitleText;
    public final ViewPager2 pager;
    /**
     * Stays null until a subclass assigns it; getScreenModel returns whatever it holds.
     */
    protected TeamsViewModel mScreenModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView primaryList
        , AppCompatImageButton leftButton
        , AppCompatImageButton rightButton
        , TextView titleText
        , RecyclerView secondaryList
        , ConstraintLayout headerLayout
        , RecyclerView tertiaryList
        , FrameLayout contentFrame
        , ConstraintLayout footerLayout
        , MatchCardBinding toolbar
        , TabLayout tabs
        , TextView subtitleText
        , ViewPager2 pager
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields this binding can
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryList = primaryList;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.secondaryList = secondaryList;
        this.headerLayout = headerLayout;
        this.tertiaryList = tertiaryList;
        this.contentFrame = contentFrame;
        this.footerLayout = footerLayout;
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    public TeamsViewModel getScreenModel() {
        return mScreenModel;
    }

    /**
     * Each concrete layout binding decides which dirty bits setting the model marks and how it
     * rebinds.
     */
    public abstract void setScreenModel(TeamsViewModel screenModel);
}
