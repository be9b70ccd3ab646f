package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.form.ReportFormViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.BR;
import com.telmerix.activityscheduler.R;

import report.ui.ReportClickListener;

/**
 * Generated-style binding of health_screening_manage_activity (root CoordinatorLayout, slot 0;
 * the other views are found by id). The save button shows readState.actionText when
 * readState.actionVisible is true and runs readState.pendingAction (ReportClickListener).
 */
public class HealthScreeningManageActivityBinding extends EditFormBinding2 implements ReportClickListener.ReportHost {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.input_layout, 4);
        sViewsWithIds.put(R.id.error_text, 5);
        sViewsWithIds.put(R.id.loadingBar, 6);
        sViewsWithIds.put(R.id.save_button, 7);
        sViewsWithIds.put(R.id.exposed_dropdown, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
    }

    @Nullable
    public ReportFormViewModel reportFormViewModel;

    public HealthScreeningManageActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private HealthScreeningManageActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[1]
            , (CollapsingToolbarLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextInputLayout) bindings[4]
            , (TextView) bindings[5]
            , (ContentLoadingProgressBar) bindings[6]
            , (MaterialButton) bindings[7]
            , (AutoCompleteTextView) bindings[8]
            , (MaterialToolbar) bindings[9]
            );
        ((CoordinatorLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.readState == variableId) {
            setReadState((ReportFormViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setReadState(@Nullable ReportFormViewModel readState) {
        this.mFormState = readState;
        this.reportFormViewModel = readState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.readState);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId > 1 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReportFormViewModel readState = this.mFormState;
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<String> actionText = readState != null ? readState.getActionText() : null;
            updateLiveDataRegistration(0, actionText);
            saveButton.setText(actionText != null ? actionText.getValue() : null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData<Boolean> actionVisible = readState != null ? readState.getActionVisible() : null;
            updateLiveDataRegistration(1, actionVisible);
            boolean visible = safeUnbox(actionVisible != null ? actionVisible.getValue() : null);
            saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            saveButton.setOnClickListener(new ReportClickListener(this, 1));
            // The filter button runs readState.filterClick (the screen shown sets it).
            getRoot().findViewById(R.id.filter_button).setOnClickListener(v -> {
                kotlin.jvm.functions.Function0<?> click = reportFormViewModel != null ? reportFormViewModel.getFilterClick().getValue() : null;
                if (click != null) click.invoke();
            });
        }
    }

    // dirty flag: 0x1 readState.actionText, 0x2 readState.actionVisible, 0x4 readState, 0x8 invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
