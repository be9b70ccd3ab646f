/*
 * Implements ListScreenBinding with an included match-card layout, held as toolbar, as its only
 * bound content. The constructor maps thirteen view slots, links the included binding as a child
 * and invalidates everything. Afterwards invalidateAll, hasPendingBindings and executeBindings
 * each pass through to that child, so it is rebound and checked together with this one.
 * setVariable accepts only BR.screenModel, and setScreenModel just stores the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.BR;
import com.telmerix.activityscheduler.R;

import app.myteams.ui.TeamsViewModel;
import androidx.databinding.DataBindingComponent;

/**
 * Dirty bits: 0x1 means the included binding reported a change, and 0x4 is the full invalidation
 * set by invalidateAll(). Its own executeBindings() binds no values, so all visible work goes through the included binding.
 */
public class MyTeamsBindingImpl extends ListScreenBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // IncludedLayouts(13) matches the 13 slots given to mapBindings; the include sits inside
        // the view at slot 1 and its binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(
                1, new String[]{"myteams_single_opponent_layout"}, new int[]{2}, new int[]{R.layout.myteams_single_opponent_layout});
        // These ten ids are found by id and placed in slots 3 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_text, 3);
        sViewsWithIds.put(R.id.team_text, 4);
        sViewsWithIds.put(R.id.multi_opponent_layout, 5);
        sViewsWithIds.put(R.id.multi_recyclerview, 6);
        sViewsWithIds.put(R.id.home_recyclerview, 7);
        sViewsWithIds.put(R.id.away_recyclerview, 8);
        sViewsWithIds.put(R.id.btn_prev, 9);
        sViewsWithIds.put(R.id.btn_next, 10);
        sViewsWithIds.put(R.id.tab_layout, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
    }

    /**
     * Every bit starts set, so hasPendingBindings() reports pending work until invalidateAll() replaces the flags with 4.
     */
    public long mDirtyFlags = -1L;

    public MyTeamsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
            bindingComponent, root,
            mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MyTeamsBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount is 1 because slot 0 in onFieldChange(), the included binding, is the only observed
        // local field.
        super(
            bindingComponent, root, 1,
            // views
            (RecyclerView) bindings[8],
            (AppCompatImageButton) bindings[10],
            (AppCompatImageButton) bindings[9],
            (TextView) bindings[3],
            (RecyclerView) bindings[7],
            (ConstraintLayout) bindings[5],
            (RecyclerView) bindings[6],
            (FrameLayout) bindings[1],
            (ConstraintLayout) bindings[0],
            (MatchCardBinding) bindings[2],
            (TabLayout) bindings[11],
            (TextView) bindings[4],
            (ViewPager2) bindings[12]);
        this.contentFrame.setTag(null);
        this.footerLayout.setTag(null);
        // link the included layout's binding back to this one
        ViewDataBinding containedBinding = this.toolbar;
        // setContainedBinding marks this binding as the parent, so a rebind the included binding
        // requests is scheduled on this one.
        if (containedBinding != null) {
            setContainedBinding(containedBinding);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared without being read because no view here depends on them; bit 0x1
            // or 4 only causes this pass, which then runs the included binding's pending work.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding's own pending work counts as pending here as well.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 replaces any earlier flags, and the included binding is invalidated before the
            // rebind request so the single scheduled pass covers both.
            mDirtyFlags = 4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((MatchCardBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(MatchCardBinding Toolbar, int fieldId) {
        // Only fieldId 0 from the included binding sets 0x1; returning true asks the base class
        // for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setScreenModel(TeamsViewModel screenModel) {
        // Only stores the model: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.mScreenModel = screenModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value that is not a TeamsViewModel fails the cast.
        if (BR.screenModel == variableId) setScreenModel((TeamsViewModel) variable);
        else return false;
        return true;
    }
}
