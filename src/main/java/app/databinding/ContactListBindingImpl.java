/*
 * Binds a UserProfile to the contact list card: the label shows the school name, and the button
 * shows an add text and icon only for a home school. Setting the profile or invalidating sets bits
 * in dirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and pushes the values to the views. The view-model variable is the only one this
 * binding accepts.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import app.model.UserProfile;

public class ContactListBindingImpl extends ContactListBinding {

    /**
     * Maps recycler_view to slot 3 of the bindings array, so the cast in the private constructor
     * finds the RecyclerView at bindings[3].
     */
    @Nullable
    public static final SparseIntArray sparseIds;

    static {
        sparseIds = new SparseIntArray();
        sparseIds.put(R.id.recycler_view, 3);
    }

    public long dirtyFlags;

    public ContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the root; the private constructor casts slot 0
        // to the card, slot 1 to the label and slot 2 to the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sparseIds));
    }

    private ContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (MaterialButton) bindings[2],
                (TextView) bindings[1],
                (RecyclerView) bindings[3]
        );
        // Starts with every bit set; invalidateAll below then replaces this with 0x2.
        dirtyFlags = -1L;
        button.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object variable, int variableId) {
        // No observable fields are registered (the local field count is 0), so there is no field
        // change to react to.
        return false;
    }

    @Override
    public void setViewModel(UserProfile viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks the view model as changed. executeBindings() rebinds when either bit in 0x3 is set.
            dirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable accepts for the view model.
        notifyPropertyChanged(28);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a setViewModel call made while bindings
        // run sets its bit again and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserProfile viewModel = this.viewModel;
        String schoolName = null;
        // Bit 0x1 comes from setViewModel and bit 0x2 from invalidateAll, and either one leads to
        // reading the profile. With a null profile, schoolName stays null and activeFlag stays
        // false.
        long dirtyFlagsBit = dirtyFlags & 0x3L;
        boolean activeFlag = false;
        String stringResourceValue = null;
        Drawable drawableResourceValue = null;
        if (dirtyFlagsBit != 0) {
            if (viewModel != null) {
                schoolName = viewModel.getSchoolName();
                activeFlag = viewModel.isHomeSchool();
            }
            if (dirtyFlagsBit != 0) {
                if (activeFlag) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x10L;
                }
            }
            // Example: isHomeSchool() true loads the drawable and the add string, while false
            // leaves both null.
            if (activeFlag) {
                drawableResourceValue = AppCompatResources.getDrawable(button.getContext(), 2131230946);
            }
            if (activeFlag) {
                stringResourceValue = button.getResources().getString(R.string.add);
            }
        }
        // When isHomeSchool() is false, the button text and icon are set to null, clearing any earlier
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(button, stringResourceValue);
            button.setIcon(drawableResourceValue);
            TextViewBindingAdapter.setText(label, schoolName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced; 0x2 alone still passes the
            // 0x3 test in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, which tells the caller the variable does not belong to
        // this layout.
        if (28 == variableId) {
            setViewModel((UserProfile) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
