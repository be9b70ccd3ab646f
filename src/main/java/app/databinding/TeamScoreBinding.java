/*
 * Binds a score screen's title and subtitle to the title and team LiveData fields of a
 * ScoresViewModel. A null title falls back to "-" and a null team to "Select Team". Slots 0 and 1
 * use bits 0x1 and 0x2, setViewModel sets 0x4 and invalidateAll sets 0x8. executeBindings
 * snapshots and clears these bits, then rewrites each text only when its own bit, 0x4 or 0x8 is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.NestedCoordinatorLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.scores.ScoresViewModel;

public class TeamScoreBinding extends AppBarPagerBinding  {

    /**
     * Ids of unbound views at slots 3 to 5. Slot 0 is the root NestedCoordinatorLayout, and slots
     * 1 and 2 are the two texts.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.score_container, 3);
        sViewsWithIds.put(R.id.appbar_layout, 4);
        sViewsWithIds.put(R.id.team_bg, 5);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;

    public TeamScoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TeamScoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the LiveData slot count, for title and team.
        super(bindingComponent, root, 2, (AppBarLayout) bindings[4], (FragmentContainerView) bindings[3],
                (TextView) bindings[2], (View) bindings[5], (TextView) bindings[1]);
        ((NestedCoordinatorLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 42 sets the view model. Any other id returns false and changes nothing.
        boolean variableSet = true;
        if (42 == variableId) {
            setViewModel((ScoresViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ScoresViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model refreshes both texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the bits under the lock lets changes that arrive mid-pass set
            // fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        ScoresViewModel viewModel = this.mViewModel;
        boolean viewModelTitleNotNull = false;
        String subtitleTextValue = null;
        String viewModelTitleGet;
        String viewModelTeamGet;
        boolean viewModelTeamNotNull;
        // 0xf covers the four input bits. 16 to 128 only record null checks made in this pass.
        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is title, view model or invalidateAll.
            long titleFlags = dirtyFlags & 0xdL;
            boolean titleNotNull;
            if (titleFlags != 0L) {
                LiveData<String> viewModelTitle;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                } else {
                    viewModelTitle = null;
                }
                // Re-points slot 0 at the current title LiveData, or at null without a view model.
                updateLiveDataRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGet = viewModelTitle.getValue();
                } else {
                    viewModelTitleGet = null;
                }
                titleNotNull = viewModelTitleGet != null;
                if (titleFlags != 0L) {
                    // 32 marks a non-null title and 16 a null one.
                    dirtyFlags |= titleNotNull ? 32L : 16L;
                }
            } else {
                viewModelTitleGet = null;
                titleNotNull = false;
            }
            // 0xe is team, view model or invalidateAll, so a title change alone leaves the
            // subtitle untouched.
            long teamFlags = dirtyFlags & 0xeL;
            if (teamFlags != 0L) {
                LiveData viewModelTeam;
                if (viewModel != null) {
                    // read viewModel.team
                    viewModelTeam = viewModel.team;
                } else {
                    viewModelTeam = null;
                }
                updateLiveDataRegistration(1, viewModelTeam);
                if (viewModelTeam != null) {
                    // read viewModel.team.getValue()
                    viewModelTeamGet = (String) viewModelTeam.getValue();
                } else {
                    viewModelTeamGet = null;
                }
                viewModelTeamNotNull = viewModelTeamGet != null;
                if (teamFlags != 0L) {
                    dirtyFlags |= viewModelTeamNotNull ? 128L : 64L;
                }
            } else {
                viewModelTeamGet = null;
                viewModelTeamNotNull = false;
            }
            // Carries the title's null check out of the block, because the fallback below needs
            // it.
            viewModelTitleNotNull = titleNotNull;
        } else {
            viewModelTeamGet = null;
            viewModelTitleGet = null;
            viewModelTeamNotNull = false;
        }
        long titleFlags = 0xdL & dirtyFlags;
        if (titleFlags != 0L) {
            // Example: a null title becomes "-". An empty string is shown as is, because only null
            // is replaced.
            if (!viewModelTitleNotNull) {
                viewModelTitleGet = "-";
            }
        } else {
            viewModelTitleGet = null;
        }
        long teamFlags = dirtyFlags & 0xeL;
        if (teamFlags != 0L) {
            // Example: a null team shows "Select Team", and any non-null value is shown unchanged.
            subtitleTextValue = !viewModelTeamNotNull ? "Select Team" : viewModelTeamGet;
        }
        if (titleFlags != 0L) {
            // Api Calls
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if (teamFlags != 0L) {
            // Api Calls
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks, forcing both texts on the first pass. With no view model
                // yet, they show "-" and "Select Team".
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelTeam((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTeam(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
