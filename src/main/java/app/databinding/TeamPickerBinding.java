/*
 * Abstract binding for the co-op rosters fragment layout, with a RosterListViewModel. It exposes
 * the two sort buttons, the staff button, the team background view, the team label and the button
 * toggle group. The static inflate inflates that layout and returns the generated binding.
 * getViewModel returns mViewModel, which stays null until a concrete subclass's setViewModel sets
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.rosters.ui.RosterListViewModel;

public abstract class TeamPickerBinding extends ViewDataBinding {
    public static final int NONE;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton staffButton;
    public final View teamBackground;
    public final TextView teamText;
    public final MaterialButtonToggleGroup toggleGroup;
    public RosterListViewModel mViewModel;

    static {
        NONE = 0;
    }

    /**
     * Views must be passed in this parameter order, which differs from the field order. The teamBg
     * argument is stored as teamBackground.
     */
    public TeamPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appbarLayout, MaterialButton firstButton, MaterialButton secondButton,
        FragmentContainerView rosterContainer, MaterialButtonToggleGroup toggleGroup,
        MaterialButton staffButton, View teamBg, TextView teamText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.staffButton = staffButton;
        this.teamBackground = teamBg;
        this.teamText = teamText;
        this.toggleGroup = toggleGroup;
    }

    public static TeamPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_coop_rosters_fragment, root, attachToRoot, null);
    }

    public RosterListViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(RosterListViewModel viewModel);
}
