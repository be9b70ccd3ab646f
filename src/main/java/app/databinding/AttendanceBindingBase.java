/*
 * Holds typed references to the views of the attendance screen layout plus an optional
 * AttendanceViewModel, so screen code reaches each view through a field instead of a lookup by id.
 * inflate() creates the layout through the data binding library and returns it as this base type.
 * A subclass supplies setViewModel() and the binding pass. The subclass constructor passes in the
 * views it found, and the final fields keep them for the binding's whole life; only mViewModel can
 * change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class AttendanceBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    /**
     * Null until a view model is set. getViewModel() returns this field as it is, so null means no
     * model is attached.
     */
    @Nullable
    public AttendanceViewModel mViewModel;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextInputEditText noteInput;
    @NonNull
    public final TextInputEditText searchInput;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final FloatingActionButton cancelFab;
    @NonNull
    public final FloatingActionButton saveFab;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final RecyclerView attendanceList;
    @NonNull
    public final AppCompatImageButton filterButton;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ShimmerFrameLayout loadingShimmer;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextInputLayout noteInputLayout;

    /**
     * Forwards the component, root view and local field count to ViewDataBinding, then keeps the
     * given views in final fields. The subclass call fixes the argument order, so views of the
     * same type, such as noteInput and searchInput or the three floating buttons, swap without any
     * error if their arguments are swapped.
     */
    public AttendanceBindingBase(Object component, @NonNull View attendanceView, int localFieldCount, @NonNull TextView countText, @NonNull AppBarLayout appbarLayout, @NonNull TextInputEditText noteInput, @NonNull TextInputEditText searchInput, @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout searchBar, @NonNull TextView summaryText, @NonNull EmptyLayout emptyLayout, @NonNull FloatingActionButton addButton, @NonNull FloatingActionButton cancelFab, @NonNull FloatingActionButton saveFab, @NonNull AppCompatImageButton backButton, @NonNull RecyclerView attendanceList, @NonNull AppCompatImageButton filterButton, @NonNull MaterialButton submitButton, @NonNull ShimmerFrameLayout loadingShimmer, @NonNull SwipeRefreshLayout refreshLayout, @NonNull View divider, @NonNull TextView headerText, @NonNull TextInputLayout searchInputLayout, @NonNull TextInputLayout noteInputLayout) {
        super(component, attendanceView, localFieldCount);
        this.countText = countText;
        this.noteInput = noteInput;
        this.searchInput = searchInput;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
        this.emptyLayout = emptyLayout;
        this.addButton = addButton;
        this.cancelFab = cancelFab;
        this.saveFab = saveFab;
        this.backButton = backButton;
        this.attendanceList = attendanceList;
        this.filterButton = filterButton;
        this.submitButton = submitButton;
        this.loadingShimmer = loadingShimmer;
        this.refreshLayout = refreshLayout;
        this.divider = divider;
        this.headerText = headerText;
        this.noteInputLayout = noteInputLayout;
    }
    /**
     * getViewModel() only reads mViewModel, so it reports the model passed here only if the
     * implementation stores it in that field.
     */
    public abstract void setViewModel(@Nullable AttendanceViewModel ViewModel);

    /**
     * Inflates newatt_attendance_fragment with no explicit binding component. With attachToRoot
     * true the new view is added to root; with false, root only supplies layout parameters, as
     * with LayoutInflater.
     */
    public static AttendanceBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_attendance_fragment, root, attachToRoot, null);
    }

    public AttendanceViewModel getViewModel() {
        return mViewModel;
    }
}
