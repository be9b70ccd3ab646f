/*
 * Sets the visibility of a direct-message screen from two inputs: a loading flag and a view model
 * whose load-state LiveData is observed through local field 0. The setters and the LiveData
 * callback only set bits in mDirtyFlags and request a rebind; executeBindings then takes a
 * snapshot of the bits, works out the visibilities and applies them. The loading flag shows or
 * hides the chip group and the empty text. The load state shows the shimmer during Loading and
 * shows the message list only in Normal. Observation of the load state is switched again whenever
 * the state, view-model or full-invalidate bit is dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

public class DirectMessageChatBinding2 extends DirectMessageChatBinding {

    /**
     * The type-edit view and the submit button get slots 6 and 7; mapBindings fills the other
     * slots, 8 in all, from layout tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.type_edit, 6);
        sViewsWithIds.put(R.id.submit_button, 7);
    }

    public DirectMessageChatBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private DirectMessageChatBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot, which holds the view model's
        // load-state LiveData.
        super(bindingComponent, root, 1
            , (ChipGroup) bindings[2]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[1]
            , (ShimmerFrameLayout) bindings[3]
            , (AppCompatImageButton) bindings[7]
            , (EditText) bindings[6]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[4]).setTag(null);
        this.chipGroup.setTag(null);
        this.messageList.setTag(null);
        this.emptyText.setTag(null);
        this.shimmer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, which lies in both the 0xa loading mask and the 0xd state
                // mask, so a full invalidate recomputes every visibility.
                mDirtyFlags = 0x8L;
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
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setViewModel(DirectMessageChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the LiveData registered in executeBindings; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.MutableLiveData ViewModelState, int fieldId) {
        // Only a change of the LiveData's value (field id 0) marks bit 0x1 and returns true, so a
        // rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = mLoading;
        DirectMessageChatViewModel viewModel = mViewModel;
        // Mask 0xa means the loading flag changed (0x2) or a full invalidate happened (0x8).
        long loadingDirty = dirtyFlags & 0xaL;
        int messageListVisibility = 0;
        int loadingVisibility;
        if (loadingDirty != 0) {
            if (loadingDirty != 0) {
                // These high bits record the chosen branch in the local copy only; no later mask
                // here tests them, so they don't change which views are updated.
                dirtyFlags |= loading ? 0x80L : 0x40L;
            }
            loadingVisibility = loading ? View.VISIBLE : View.GONE;
        }
        else {
            loadingVisibility = 0;
        }
        // Mask 0xd means the load state changed (0x1), the view model was replaced (0x4) or a full
        // invalidate happened (0x8).
        long stateDirty = dirtyFlags & 0xdL;
        int shimmerVisibility;
        if (stateDirty != 0) {
            DataLoadState getState = null;
            LiveData<DataLoadState> androidxLifecycleLiveDataDataLoadStateGetState = (viewModel != null) ? viewModel.getLoadState() : null;
            // Moves the slot-0 observer to the current view model's LiveData, or drops it when the
            // view model is null, so later value changes come back through onChangeViewModelState.
            updateLiveDataRegistration(0, androidxLifecycleLiveDataDataLoadStateGetState);
            if (androidxLifecycleLiveDataDataLoadStateGetState != null) {
                getState = androidxLifecycleLiveDataDataLoadStateGetState.getValue();
            }
            // A null view model or a null value matches neither constant, which gives shimmer GONE
            // and list INVISIBLE.
            boolean normalState = getState == DataLoadState.Normal;
            boolean getStateIsLoading = getState == DataLoadState.Loading;
            if (stateDirty != 0) {
                dirtyFlags |= normalState ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= getStateIsLoading ? 0x200L : 0x100L;
            }
            shimmerVisibility = getStateIsLoading ? View.VISIBLE : View.GONE;
            // INVISIBLE keeps the list's layout space. For example, state Loading gives shimmer
            // VISIBLE and list INVISIBLE, and state Normal gives shimmer GONE and list VISIBLE.
            messageListVisibility = normalState ? View.VISIBLE : View.INVISIBLE;
        }
        else {
            shimmerVisibility = 0;
        }
        // When mask 0xa is clear, loadingVisibility holds only the placeholder 0, and these views
        // are not touched.
        if ((dirtyFlags & 0xaL) != 0) {
            this.chipGroup.setVisibility(loadingVisibility);
            this.emptyText.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.messageList.setVisibility(messageListVisibility);
            this.shimmer.setVisibility(shimmerVisibility);
        }
    }

    // dirty bits: 0x1 view model state, 0x2 loading, 0x4 view model, 0x8 all
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            // Unboxing requires a non-null Boolean for variable 23; a null would throw here.
            setLoading((Boolean) variable);
        }
        else if (42 == variableId) {
            setViewModel((DirectMessageChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
