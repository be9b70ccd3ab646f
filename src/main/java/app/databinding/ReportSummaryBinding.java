/*
 * Binds a report summary layout of six cards and three count texts through the CardGridBinding
 * parent. It has no variables or expressions, so its binding cycle only clears one pending flag.
 * The constructor resolves every view by its id-mapped slot and hands them to the parent in the
 * order the parent expects.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class ReportSummaryBinding extends CardGridBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_absent_today, 1);
        sViewsWithIds.put(R.id.text_absent_today, 2);
        sViewsWithIds.put(R.id.card_absent_season, 3);
        sViewsWithIds.put(R.id.text_absent_this_season, 4);
        sViewsWithIds.put(R.id.card_absent_prev_season, 5);
        sViewsWithIds.put(R.id.text_absent_prev_season, 6);
        sViewsWithIds.put(R.id.card_report_by_schedule, 7);
        sViewsWithIds.put(R.id.card_report_by_date, 8);
        sViewsWithIds.put(R.id.card_report_by_student, 9);
    }

    public ReportSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ReportSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the cards in the order previous season, season, today, by date, by
        // schedule, by student, then the texts for previous season, this season and today.
        // Swapping two arguments of the same type would still compile but bind the wrong view.
        super(bindingComponent, root, 0
            , (CardView) bindings[5]
            , (CardView) bindings[3]
            , (CardView) bindings[1]
            , (CardView) bindings[8]
            , (CardView) bindings[7]
            , (CardView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables here, so the id is never examined.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions, a rebind only resets the pending flag so that
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
