/*
 * Binding holder for the direct message chat screen, with a chip group, the message list, an
 * empty-state text, a shimmer placeholder, a send button and a text input. It also carries two
 * bindable values, a DirectMessageChatViewModel and a loading flag. Subclasses implement
 * setViewModel and setLoading. The getters return mViewModel and mLoading directly, so they give
 * null and false until those fields are assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel;

public abstract class DirectMessageChatBinding extends ViewDataBinding {
    public DirectMessageChatViewModel mViewModel;
    /**
     * Primitive field, so it starts false rather than null.
     */
    public boolean mLoading;

    /**
     * Parameter and field names differ: emptyView becomes emptyText, shimmerFrameLayout becomes
     * shimmer, sendButton becomes submitButton and messageInputText becomes typeEdit.
     */
    public DirectMessageChatBinding(Object component, View root, int localFieldCount,
                                       ChipGroup chipGroup,
                                       RecyclerView messageList,
                                       TextView emptyView,
                                       ShimmerFrameLayout shimmerFrameLayout,
                                       AppCompatImageButton sendButton,
                                       EditText messageInputText) {
        super(component, root, localFieldCount);
        this.chipGroup = chipGroup;
        this.messageList = messageList;
        this.emptyText = emptyView;
        this.shimmer = shimmerFrameLayout;
        this.submitButton = sendButton;
        this.typeEdit = messageInputText;
    }

    public abstract void setViewModel(DirectMessageChatViewModel viewModel);
    
    public abstract void setLoading(boolean loading);

    public DirectMessageChatViewModel getViewModel() {
        return mViewModel;
    }

    public boolean getLoading() {
        return mLoading;
    }

    /**
     * The views are final and set once in the constructor, so they stay fixed for the binding's
     * lifetime.
     */
    public final ChipGroup chipGroup;
    public final RecyclerView messageList;
    public final TextView emptyText;
    public final ShimmerFrameLayout shimmer;
    public final AppCompatImageButton submitButton;
    public final EditText typeEdit;
}
