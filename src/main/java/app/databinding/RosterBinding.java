/*
 * Declares the binding base for the rosters screen: two buttons, a toggle group, a switch, a staff
 * button, header, footer and status texts, a divider and a progress bar, bound to a
 * RosterViewModel. inflate builds it from the newpv_rosters_fragment layout, and a subclass
 * supplies the setter. getViewModel returns the protected field that setter fills.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;
import com.telmerix.activityscheduler.R;

public abstract class RosterBinding extends ViewDataBinding {

    protected RosterViewModel viewModel;
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final TextView headerView;
    @NonNull
    public final View divider;

    @NonNull
    public final TextView footerView;
    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;
    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final TextView statusView;
    /**
     * Filled from the constructor's saveButton argument.
     */
    @NonNull
    public final MaterialButton staffButton;
    /** Shown while the co-op roster loads (@id/progressBar). */
    public final ProgressBar progress;

    /**
     * Views are assigned by position: status_view fills statusView and saveButton fills
     * staffButton, so callers must keep this exact argument order.
     */
    public RosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBarLayout, MaterialButton firstButton, MaterialButton secondButton,
        TextView headerView, LinearLayout linearLayout, FragmentContainerView fragmentContainer,
        MaterialButtonToggleGroup toggleGroup, MaterialButton saveButton, SwitchCompat switchView, TextView status_view, View divider,
        TextView footerView, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.headerView = headerView;
        this.toggleGroup = toggleGroup;
        this.switchView = switchView;
        this.statusView = status_view;
        this.divider = divider;
        this.footerView = footerView;
        this.staffButton = saveButton;
        this.progress = progress;
    }

    /**
     * Inflates newpv_rosters_fragment through inflateInternal with no binding component;
     * attachToRoot controls whether the view is added to root.
     */
    public static RosterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_rosters_fragment, root, attachToRoot, null);
    }

    public RosterViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Subclasses store the model in viewModel, which getViewModel returns.
     */
    public abstract void setViewModel(@Nullable RosterViewModel viewModel);
}
