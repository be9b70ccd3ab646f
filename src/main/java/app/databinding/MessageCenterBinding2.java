/*
 * Binds a message-center layout to two inputs: a loading boolean and a view model whose loading
 * LiveData holds a DataLoadState. The setters record dirty bits and request a rebind.
 * executeBindings snapshots and clears those bits, then recomputes only the visibility groups
 * whose bits are set. The retry and mark-all buttons follow the boolean, while the message list
 * and shimmer placeholder follow the LiveData state. The LiveData is observed as local field 0, so
 * its value changes come back through onFieldChange and mark the binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class MessageCenterBinding2 extends MessageCenterBinding {

    /**
     * Gives slots 6 and 7 of the bindings array to the two views that carry plain ids instead of
     * binding tags, the search bar and the empty layout; mapBindings fills slots 0 to 5 from the
     * layout's tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.search_bar, 6);
        sViewsWithIds.put(R.id.empty_layout, 7);
    }

    public MessageCenterBinding2(DataBindingComponent bindingProviders, View root) {
        // A size of 8 covers slots 0 through 7, with slot 0 holding the root ConstraintLayout.
        this(bindingProviders, root, ViewDataBinding.mapBindings(bindingProviders, root, 8, null, sViewsWithIds));
    }
    private MessageCenterBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed on is the count of observable local fields; only field 0, the view model's
        // loading LiveData, is ever registered.
        super(bindingComponent, root, 1
            , (Button) bindings[1]
            , (EmptyLayout) bindings[7]
            , (RecyclerView) bindings[5]
            , (Button) bindings[2]
            , (SearchView) bindings[6]
            , (ShimmerFrameLayout) bindings[3]
            );
        // Tags that served only to locate views are cleared, and the root then stores this binding
        // under R.id.dataBinding so it can be fetched from the view.
        this.retryButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[4]).setTag(null);
        this.messageList.setTag(null);
        this.markAllButton.setTag(null);
        this.shimmerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Replaces the field's initial -1 with the single invalidate bit, so the first
        // executeBindings recomputes both visibility groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both masks that executeBindings tests, 0xa for the buttons and
                // 0xd for the list and shimmer, so it forces both groups to rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit set by a setter, a LiveData change or invalidateAll stays until
            // executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(MessageCenterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in mask 0xd only, so a new view model re-registers its LiveData and
            // redraws the list and shimmer but leaves the buttons alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // Bit 0x2 lies in mask 0xa only: after setLoading(true) the next pass sets both
            // buttons VISIBLE and skips the list and shimmer, since 0x2 & 0xd is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one ever registered, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData Loading, int fieldId) {
        // Only field id 0 sets bit 0x1; returning true tells the base class the binding needs
        // another pass.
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
        // Because the flags are copied and zeroed under the lock, a setter that runs during the
        // pass sets bits for the following pass instead of having them wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = mLoading;
        MessageCenterViewModel viewModel = mViewModel;
        // 0xa combines the boolean's bit 0x2 with the invalidate bit 0x8.
        long loadingDirty = dirtyFlags & 0xaL;
        int messageListVisibility = 0;
        int buttonVisibility;

        if (loadingDirty != 0) {
            if (loadingDirty != 0) {
                if (loading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // the buttons are only shown while loading is set
            buttonVisibility = ((loading) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            // This 0 is only applied when a 0xa bit is set, and in that case the branch above has
            // already replaced it, so it never reaches the buttons.
            buttonVisibility = 0;
        }

        // 0xd combines the LiveData bit 0x1, the view model bit 0x4 and the invalidate bit 0x8.
        long stateDirty = dirtyFlags & 0xdL;
        int shimmerVisibility;
        if (stateDirty != 0) {
                DataLoadState viewModelLoadingValue = null;
                LiveData viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                else {
                    viewModelLoading = null;
                }
                // Registering under local field 0 moves observation to the current LiveData, or
                // drops it when the view model is null, so later value changes arrive through
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    viewModelLoadingValue = (DataLoadState) viewModelLoading.getValue();
                }

                // A null view model or a null value matches neither state, which gives a GONE
                // shimmer and an INVISIBLE list.
                boolean viewModelLoadingValueNormal = (viewModelLoadingValue) == (DataLoadState.Normal);
                boolean viewModelLoadingValueLoading = (viewModelLoadingValue) == (DataLoadState.Loading);
            if (stateDirty != 0) {
                if (viewModelLoadingValueNormal) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModelLoadingValueLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            shimmerVisibility = ((viewModelLoadingValueLoading) ? (View.VISIBLE) : (View.GONE));
            // The list shows only in Normal and the shimmer only in Loading, so any other state
            // hides both; INVISIBLE keeps the list's space in the layout while it is hidden.
            messageListVisibility = ((viewModelLoadingValueNormal) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        else {
            shimmerVisibility = 0;
        }
        // Each group of views is written only when its own bits are set, so a change to one input
        // leaves the other group's visibility as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            this.retryButton.setVisibility(buttonVisibility);
            this.markAllButton.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.messageList.setVisibility(messageListVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    public long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged; any other id returns
        // false, meaning the variable does not belong to this layout.
        if (42 == variableId) setViewModel((MessageCenterViewModel) variable);
        else if (2 == variableId) setLoading((Boolean) variable);
        else return false;
        return true;
    }
}
