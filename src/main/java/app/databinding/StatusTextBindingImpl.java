/*
 * Shows a text in a color chosen by a Boolean. setValue stores a Kotlin Pair of String and Boolean
 * in mValue and schedules a pass. executeBindings writes first into textView and picks the text
 * color from second. Bit 0x1 marks a new value, 0x2 a full rebind, and 0x4 and 0x8 record which
 * color branch a pass took.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

import kotlin.Pair;

public class StatusTextBindingImpl extends PairTextBinding  {

    public StatusTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Neither view is looked up by id, so the id table is null and both slots come from
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private StatusTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.textView.setTag(null);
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
        // 26 is also the property id that setValue announces, so both routes name the same
        // variable. Other ids return false.
        if (26 == variableId) {
            setValue((kotlin.Pair<java.lang.String, java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValue(@Nullable kotlin.Pair<java.lang.String, java.lang.Boolean> Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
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
            // Copy and clear under the lock, so a setValue that arrives mid-pass schedules another
            // pass rather than being lost.
            mDirtyFlags = 0;
        }
        Pair<String, Boolean> value = mValue;
        java.lang.String valueText = null;
        int textViewColorInt8 = 0;
        java.lang.Boolean valueColor = null;
        boolean textViewColorInt8Int4Int0 = false;

        if ((dirtyFlags & 0x3L) != 0) {

                if (value != null) {
                    // read value.first
                    valueText = value.getFirst();
                    // read value.second
                    valueColor = value.getSecond();
                }

                // safeUnbox turns a null Boolean into false, so a null pair or a null second
                // element takes the false branch.
                textViewColorInt8Int4Int0 = safeUnbox(valueColor);
            if((dirtyFlags & 0x3L) != 0) {
                if(textViewColorInt8Int4Int0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read textViewColorInt8Int4Int0 ? @android:color/black : @android:color/red
                textViewColorInt8 = (textViewColorInt8Int4Int0) ? (1*0xff000000) : (0xffff0000);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, valueText);
            // setTextColor takes a color int rather than a resource id, which is why raw color
            // constants are used here.
            this.textView.setTextColor(textViewColorInt8);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): null
        flag 2 (0x4L): value.second ? @android:color/black : @android:color/red
        flag 3 (0x8L): value.second ? @android:color/black : @android:color/red
    flag mapping end*/
}
