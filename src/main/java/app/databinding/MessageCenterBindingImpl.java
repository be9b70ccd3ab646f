/*
 * Implements MessageCenterBinding3 by turning two inputs into view visibility: the hasMessages
 * flag shows or hides both buttons, and the value of the view model's subscriptionLoadState
 * LiveData decides whether the shimmer or the message list is shown. Setters and the LiveData
 * observer only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates just the views whose inputs changed. The
 * constructor maps the views, tags the root with this binding and calls invalidateAll so the first
 * pass applies everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Dirty bits: 0x1 means the observed subscriptionLoadState reported a change, 0x2 is hasMessages,
 * 0x4 is viewModel, and 0x8 is the full invalidation from invalidateAll().
 */
public class MessageCenterBindingImpl extends MessageCenterBinding3 {

    public static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_layout, 6);
    }

    /**
     * -1 sets every bit, so until the constructor's invalidateAll replaces it with 8,
     * hasPendingBindings reports work.
     */
    public long mDirtyFlags = -1L;

    public MessageCenterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
            bindingComponent, root,
            mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MessageCenterBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount 1 reserves observer slot 0 for the subscriptionLoadState LiveData
        // registered in executeBindings.
        super(
            bindingComponent, root, 1,
            // views
            (Button) bindings[1],
            (EmptyLayout) bindings[6],
            (RecyclerView) bindings[5],
            (Button) bindings[2],
            (ShimmerFrameLayout) bindings[3]);
        this.firstButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[4]).setTag(null);
        this.messageList.setTag(null);
        this.secondButton.setTag(null);
        this.shimmerLayout.setTag(null);
        // Storing this under R.id.dataBinding lets DataBindingUtil.getBinding(root) return this
        // binding later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a setter that runs during
        // this pass sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasMessagesState = mHasMessages;
        MessageCenterViewModel viewModel = mViewModel;
        int dynamicVisibility = 0;
        int messageListVisibility = 0;
        int shimmerVisibility = 0;
        LiveData viewModelSubscriptionLoadState = null;
        DataLoadState viewModelSubscriptionLoadStateGet = null;
        boolean loadStateLoading = false;
        boolean loadStateNormal = false;
        // 0xa is 0x2 or 0x8, so button visibility is recomputed when hasMessages changed or on
        // full invalidation; for example, hasMessages false gives View.GONE for both buttons.
        if ((dirtyFlags & 0xaL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                if (hasMessagesState) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read hasMessagesState ? View.VISIBLE : View.GONE
            dynamicVisibility = ((hasMessagesState) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xd is 0x1, 0x4 or 0x8: a load-state change, a new view model, or full invalidation all
        // re-read the LiveData.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.subscriptionLoadState
                viewModelSubscriptionLoadState = viewModel.getSubscriptionLoadState();
            }
            // Slot 0 receives the current LiveData on every pass through this block, or null when
            // there is no view model. onFieldChange() routes slot 0 changes to bit 0x1.
            updateLiveDataRegistration(0, viewModelSubscriptionLoadState);


            // With no view model or no LiveData the state stays null, so both comparisons below
            // are false.
            if (viewModelSubscriptionLoadState != null) {
                // read viewModel.subscriptionLoadState.getValue()
                viewModelSubscriptionLoadStateGet = (DataLoadState) viewModelSubscriptionLoadState.getValue();
            }


            // read (viewModel.subscriptionLoadState.getValue()) == (DataLoadState.Loading)
            loadStateLoading = (viewModelSubscriptionLoadStateGet) == (DataLoadState.Loading);
            // read (viewModel.subscriptionLoadState.getValue()) == (DataLoadState.Normal)
            loadStateNormal = (viewModelSubscriptionLoadStateGet) == (DataLoadState.Normal);
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadStateLoading) {
                        dirtyFlags |= 0x80L;

                } else {
                        dirtyFlags |= 0x40L;

                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (loadStateNormal) {
                        dirtyFlags |= 0x200L;

                } else {
                        dirtyFlags |= 0x100L;

                }
            }
            // read (viewModel.subscriptionLoadState.getValue()) == (DataLoadState.Loading) ? View.VISIBLE : View.GONE
            shimmerVisibility = ((loadStateLoading) ? (View.VISIBLE) : (View.GONE));
            // read (viewModel.subscriptionLoadState.getValue()) == (DataLoadState.Normal) ? View.VISIBLE : View.INVISIBLE
            messageListVisibility = ((loadStateNormal) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.firstButton.setVisibility(dynamicVisibility);
            this.secondButton.setVisibility(dynamicVisibility);
        }
        // Example: Loading gives shimmer VISIBLE and list INVISIBLE, Normal gives shimmer GONE and
        // list VISIBLE, and any other value or null gives shimmer GONE and list INVISIBLE, which
        // still keeps its layout space.
        if ((dirtyFlags & 0xdL) != 0) {
            this.messageList.setVisibility(messageListVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 8 replaces the constructor's -1 and any pending bits, and
            // on its own matches both 0xa and 0xd, so every view is rebound.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSubscriptionLoadState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSubscriptionLoadState(androidx.lifecycle.MutableLiveData ViewModelSubscriptionLoadState, int fieldId) {
        // Only fieldId 0 marks the load state dirty; returning true tells the base class to
        // request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHasMessages(boolean HasMessages) {
        this.mHasMessages = HasMessages;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MessageCenterViewModel ViewModel) {
        // Replacing the view model sets 0x4, so the next pass registers slot 0 against the new
        // model's LiveData in place of the old one.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null or non-Boolean value for id 2 fails on the unboxing cast; ids other than 2 and 42
        // return false without changing anything.
        if (2 == variableId) setHasMessages((Boolean) variable);
        else if (42 == variableId) setViewModel((MessageCenterViewModel) variable);
        else return false;
        return true;
    }
}
