/*
 * Shows a Kotlin Pair of strings in two TextViews. setTextPair stores the pair, sets bit 0x1 and
 * schedules a pass; executeBindings then copies first into firstText and second into secondText.
 * Bit 0x2 stands for a full rebind and is set by invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

import kotlin.Pair;

public class PairTitleBindingImpl extends PairTitleBinding  {

    public PairTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No view is looked up by id. All three slots (the root and both texts) are found through
        // binding tags, hence the null id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private PairTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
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
    public void setTextPair(@Nullable kotlin.Pair<java.lang.String, java.lang.String> TextPair) {
        this.mTextPair = TextPair;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 4 is the same id that setVariable accepts, so observers and generic callers refer to one
        // property.
        notifyPropertyChanged(4);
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
            // Taking the flags and clearing them under the lock means a setTextPair during this
            // pass causes another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        Pair<String, String> textPair = mTextPair;
        java.lang.String textPairText = null;
        java.lang.String textPairColor = null;

        // Bits 0x1 and 0x2 lead to the same work, so either a new pair or invalidateAll refreshes
        // both views.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null pair leaves both strings null, which empties both TextViews. A null
                // element inside the pair empties only its own view.
                if (textPair != null) {
                    // read textPair.first
                    textPairText = textPair.getFirst();
                    // read textPair.second
                    textPairColor = textPair.getSecond();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, textPairText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, textPairColor);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textPair
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 stores the pair and returns true. Every other id returns false without touching
        // state.
        if (4 == variableId) setTextPair((kotlin.Pair<String, String>) variable);
        else return false;
        return true;
    }
}
