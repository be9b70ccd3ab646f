/*
 * Abstract binding for a calendar screen. It keeps the today, next and add buttons, the view
 * toggle group, the event list with its swipe-to-refresh and shimmer placeholder, and an
 * empty-state view, plus a CalendarViewModel slot. inflate builds a concrete binding from the
 * calendar fragment layout through inflateInternal. Subclasses implement setViewModel to fill
 * mViewModel, which getViewModel reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CalendarBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final Button addButton;

    public final EmptyLayout emptyLayout;

    public final Button nextButton;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final SwipeRefreshLayout swipeRefresh;

    public final Button todayButton;

    public final MaterialButtonToggleGroup viewToggle;

    /**
     * Null until a subclass stores a value in setViewModel; getViewModel returns it unchanged.
     */
    public CalendarViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The AppBarLayout and label text arguments are not kept, so only the eight views assigned
     * below can be reached from this binding.
     */
    public CalendarBinding(Object bindingComponent, View root, int localFieldCount, Button todayButton, AppBarLayout appBarLayout, Button nextButton, EmptyLayout emptyLayout, MaterialButtonToggleGroup viewToggle, TextView labelText, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, ShimmerFrameLayout shimmerLayout, Button addButton) {
        super(bindingComponent, root, localFieldCount);
        this.todayButton = todayButton;
        this.nextButton = nextButton;
        this.emptyLayout = emptyLayout;
        this.viewToggle = viewToggle;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.shimmerLayout = shimmerLayout;
        this.addButton = addButton;
    }

    public abstract void setViewModel(CalendarViewModel calendarViewModel);

    /**
     * Inflates the calendar fragment layout; with attachToRoot true the view is added to root,
     * otherwise root only supplies layout parameters.
     */
    public static CalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_calendar_fragment, root, attachToRoot, null);
    }

    public CalendarViewModel getViewModel() {
        return mViewModel;
    }
}
