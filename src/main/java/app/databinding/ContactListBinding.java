/*
 * Declares the binding base for a contact list card with a button, a label and a RecyclerView,
 * plus a UserProfile variable; ContactListBindingImpl supplies the setter that stores the profile
 * and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.model.UserProfile;

public abstract class ContactListBinding extends ViewDataBinding {
    protected UserProfile viewModel;
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final TextView label;
    @NonNull
    public final RecyclerView recyclerView;

    public ContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton button, TextView label, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.label = label;
        this.recyclerView = recyclerView;
    }

    /**
     * getViewModel returns the viewModel field, so an implementation must store the value there.
     */
    public abstract void setViewModel(@Nullable UserProfile viewModel);

    public UserProfile getViewModel() {
        return viewModel;
    }
}
