/*
 * Binds a DashboardViewModel's title into a settings row. setSettings stores the model, sets bit
 * 0x1, reports property 42 and requests a rebind, while invalidateAll sets 0x2. executeBindings
 * swaps the flags out under the lock. If either bit is set, it writes the model's title into the
 * title view, or null when there is no model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmerix.activityscheduler.R;

import app.dashboard.DashboardViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SettingsItemBindingImpl extends SettingsItemBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 are found by id; the title at slot 1 and the root at slot 0 are found by
        // binding tag and cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label_txt, 2);
        sViewsWithIds.put(R.id.icon_school, 3);
        sViewsWithIds.put(R.id.settings_button, 4);
    }
    public long mDirtyFlags = -1L;

    public SettingsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SettingsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 2 go to parameters the base class does not store, so only slots 1 and 4
        // become fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.title.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 42 is accepted; any other id leaves the binding unchanged and returns false.
        if (42 == variableId) {
            setSettings((DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(@Nullable DashboardViewModel Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String settingsTitle = null;
        DashboardViewModel settings = mSettings;

        // A null model leaves settingsTitle null, so the next step clears the shown title instead
        // of keeping the old one.
        if ((dirtyFlags & 0x3L) != 0 && settings != null) {
            settingsTitle = settings.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, settingsTitle);
        }
    }
}
