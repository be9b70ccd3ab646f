/*
 * Shows one MessageDomainModel in a scrolling card, placing its body, activity name, broadcast
 * type and formatted date into four TextViews. setMessage stores the model, sets flag 0x1 and
 * requests a rebind. executeBindings reads the model's getters once per pass and writes all four
 * texts together whenever the model or the full-refresh bit 0x2 is dirty. A null model leaves
 * every value null, so all four texts are cleared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import java.util.Locale;

public class MessageDetailBindingImpl extends MessageItemBindingBase  {

    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        // Only the card is found by id; the root and the four text views take slots 0 to 4.
        sViewIds.put(R.id.message_card, 5);
    }

    public MessageDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIds));
    }
    private MessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (MaterialCardView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.titleText.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.bodyText.setTag(null);
        this.dateText.setTag(null);
        this.senderText.setTag(null);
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
    public void setMessage(MessageDomainModel Message) {
        // 0x1 marks the message as changed, and 26 is the same variable id that setVariable
        // accepts.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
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
            mDirtyFlags = 0;
        }
        MessageDomainModel Message = this.mMessage;
        String broadcastTypeA3 = null;
        String messageBody = null;
        String messageBroadcastType = null;
        String messageActivityName = null;
        String messageDateFormat = null;
        boolean messageBroadcastTypeIsEmpty = false;
        org.joda.time.base.AbstractDateTime messageDate = null;

        // 0x3 covers the message and full-refresh bits. With neither set, every local stays null
        // and no text is written.
        if ((dirtyFlags & 0x3L) != 0) {
                if (Message != null) {
                    messageBody = Message.getBody();
                    messageBroadcastType = Message.getBroadcastType();
                    messageDate = Message.getDate();
                    messageActivityName = Message.getActivityName();
                }

                // read Message.broadcastType.isEmpty()
                messageBroadcastTypeIsEmpty = messageBroadcastType != null ? messageBroadcastType.isEmpty() : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(messageBroadcastTypeIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // The pattern with Locale.US gives abbreviated English day and month names whatever
            // the device locale. A null date leaves the text null.
            if (messageDate != null) {
                messageDateFormat = messageDate.toString("E, MMM d yyyy", Locale.US);
            }
        }

        // A null broadcast type does not count as empty, so it passes through as null and clears
        // the sender text instead of showing "All".
        if ((dirtyFlags & 0x3L) != 0) {
                // read Message.broadcastType.isEmpty() ? "All" : Message.broadcastType
                broadcastTypeA3 = messageBroadcastTypeIsEmpty ? "All" : messageBroadcastType;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Pairings go by field, not by name: dateText receives the activity name, titleText
            // the formatted date, and senderText the broadcast label.
            TextViewBindingAdapter.setText(this.bodyText, messageBody);
            TextViewBindingAdapter.setText(this.dateText, messageActivityName);
            TextViewBindingAdapter.setText(this.senderText, broadcastTypeA3);
            TextViewBindingAdapter.setText(this.titleText, messageDateFormat);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
        flag 2 (0x4L): message.broadcastType.isEmpty() ? "All" : message.broadcastType
        flag 3 (0x8L): message.broadcastType.isEmpty() ? "All" : message.broadcastType
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is rejected with false. A value of another type throws
        // ClassCastException.
        if (26 == variableId) setMessage((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
