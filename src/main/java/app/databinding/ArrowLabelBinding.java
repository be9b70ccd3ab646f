/*
 * Binds a string-and-integer pair to a row with two texts and an arrow image. setPair, or
 * setVariable with id 26, stores the pair, marks bit 0 dirty and schedules a rebind.
 * executeBindings later writes the pair's first value as the title and its second, formatted as
 * text, as the value. The dirty bits are the only state shared between the setters and the binding
 * pass, and both sides read and change them under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

import kotlin.Pair;

public class ArrowLabelBinding extends PairItemBinding {
    /**
     * Puts the arrow image's id at slot 3 of the mapped view array, which the constructor hands to
     * the base as the image view.
     */
    public static final SparseIntArray SPARSE_ID_MAP;
    // Bit 0: pair changed, bit 1: full rebind requested.
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.arrow_img, 3);
    }

    public ArrowLabelBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, SPARSE_ID_MAP));
    }

    // The layout's views are mapped once and handed to the base binding.
    private ArrowLabelBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0 is the root layout, slots 1 and 2 the title and value texts, and slot 3 the
        // arrow. The 0 tracks no observable fields, which matches onFieldChange always returning
        // false.
        super(dataBindingComponent, view, 0, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // invalidateAll below replaces this at once with only the full-rebind bit.
        this.dirtyFlags = -1L;
        this.valueView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setPair during binding sets a
            // fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Pair<String, Integer> pair = this.pair;
        long pairChanged = flags & 3L;
        String countLabel = null;
        Integer count = null;
        String label;
        if (pairChanged != 0L) {
            if (pair != null) {
                label = pair.getFirst();
                count = pair.getSecond();
            } else {
                label = null;
            }
            // Worked case: a pair of ("Runs", 3) gives the title "Runs" and the value "3". A null
            // pair or a null second value gives the value text "null", since %s formats null that
            // way.
            countLabel = String.format("%s", count);
        } else {
            label = null;
        }
        if (pairChanged != 0L) {
            TextViewBindingAdapter.setText(this.valueView, countLabel);
            TextViewBindingAdapter.setText(this.titleView, label);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // app.databinding.PairItemBinding
    public void setPair(Pair<String, Integer> pair) {
        this.pair = pair;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 26 is the variable id that setVariable maps to this setter.
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id stores nothing and returns false.
        if (26 == variableId) {
            setPair((Pair<String, Integer>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
