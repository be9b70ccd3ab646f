/*
 * Binds a pair of label text and checked flag to a label and an icon. setStatus stores the pair,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and
 * clears the flags under the lock. When either bit is set, it writes the pair's first value as the
 * label and picks one of two drawables from its second value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmerix.activityscheduler.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

public class IconLabelBindingImpl extends IconLabelBinding {

    public long mDirtyFlags = -1L;

    public IconLabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes no id table, so all three views, root included, are found by their binding tags,
        // which the constructor clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private IconLabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.icon.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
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
    public void setStatus(@Nullable kotlin.Pair<java.lang.String,java.lang.Boolean> Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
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
        kotlin.Pair<java.lang.String,java.lang.Boolean> status = mStatus;

        java.lang.Boolean statusSecond = null;
        android.graphics.drawable.Drawable iconDrawable = null;
        java.lang.String statusFirst = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (status != null) {
                    statusFirst = status.getFirst();
                    statusSecond = status.getSecond();
                }

                // safeUnbox turns a null flag, from a null pair or a null second value, into
                // false. Example: Pair("A", null) shows "A" with the unchecked drawable.
                boolean statusChecked = safeUnbox(statusSecond);
            if((dirtyFlags & 0x3L) != 0) {
                if(statusChecked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // drawable resource ids for the checked and unchecked state
                iconDrawable = AppCompatResources.getDrawable(this.icon.getContext(), statusChecked ? 2131230967 : 2131230973);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written in the same pass, so the icon and the label always come from
            // the same pair.
            this.icon.setImageDrawable(iconDrawable);
            TextViewBindingAdapter.setText(this.label, statusFirst);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 26 is accepted. The cast to Pair is unchecked, so a pair with other element
        // types fails later, when executeBindings assigns its values.
        boolean variableSet = true;
        if (26 == variableId) {
            setStatus((kotlin.Pair<String, Boolean>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
