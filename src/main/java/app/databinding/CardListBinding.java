/*
 * Binding for the health_screening_profile_fragment layout, a profile screen with role, schedule,
 * school and team cards, a list and a switch, bound to a RegistrationViewModel. The constructor
 * receives twenty views in layout order but keeps only seven as fields: roleText, scheduleText,
 * schoolText, teamText, the RecyclerView, roleCount and the switch. The remaining cards, cells and
 * count or code views are not stored. setViewModel is left to a subclass, and getViewModel returns
 * the protected field, which is null until a subclass assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.screening.RegistrationViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CardListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    protected RegistrationViewModel viewModel;

    public final TextView roleText;
    public final TextView scheduleText;
    public final TextView schoolText;
    public final TextView teamText;
    public final RecyclerView listView;
    public final TextView roleCount;
    public final SwitchCompat switchView;

    public CardListBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cardRole,
            TextView roleCell, TextView roleText, MaterialCardView cardSchedules, TextView scheduleCell,
            TextView scheduleText, MaterialCardView cardSchool, TextView schoolCell, TextView schoolText,
            MaterialCardView cardTeam, TextView teamCell, TextView teamText, RecyclerView listView,
            TextView roleCount, MaterialCardView scheduleCount, SwitchCompat switchView, TextView scheduleCode,
            MaterialCardView schoolCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roleText = roleText;
        this.scheduleText = scheduleText;
        this.schoolText = schoolText;
        this.teamText = teamText;
        this.listView = listView;
        this.roleCount = roleCount;
        this.switchView = switchView;
    }

    /**
     * Abstract; the concrete binding decides how the model is stored and when the views rebind.
     */
    public abstract void setViewModel(RegistrationViewModel viewModel);

    public static CardListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns a binding over a freshly inflated view; the views not kept as fields can only be
        // reached through getRoot().
        return inflateInternal(inflater, R.layout.health_screening_profile_fragment, root, attachToRoot, null);
    }

    public RegistrationViewModel getViewModel() {
        return viewModel;
    }
}
