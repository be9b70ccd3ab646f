/*
 * Binds one MessageDomainModel to a message row: the body text or a fixed removal notice, the
 * formatted date, and a status icon tinted by read state. setMessage records a dirty bit and
 * requests a rebind. executeBindings snapshots and clears the bits under the lock, reads the model
 * once and writes all three views together. The constructor maps five view slots, tags the root
 * and calls invalidateAll, so a row shows its empty state before any message arrives.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import java.util.Locale;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

/**
 * No model fields are observed (localFieldCount is 0 and onFieldChange() always returns false), so the row
 * refreshes only through setMessage or invalidateAll(). Bit 0x1 means the message was replaced, and 0x2 is
 * full invalidation.
 */
public class MessageItemBindingImpl extends MessageItemBinding7 {

    public static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 4);
    }

    public long mDirtyFlags = -1L;

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
            bindingComponent, root,
            mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(
            bindingComponent, root, 0,
            // views
            (AppCompatImageView) bindings[4],
            (TextView) bindings[1],
            (TextView) bindings[2],
            (AppCompatImageView) bindings[3]);
        this.bodyText.setTag(null);
        this.dateText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.statusIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageDomainModel messageModel = mMessage;
        boolean messageRead = false;
        boolean messageDeleted = false;
        org.joda.time.base.AbstractDateTime messageDate = null;
        String messageBody = null;
        String messageDeletedMessageBody = null;
        String messageDateToString = null;
        int conditionalValue = 0;
        if ((dirtyFlags & 0x3L) != 0) {



                // A null message leaves read and deleted false and the date null, so the row gets
                // no date, the grey tint and a null body.
                if (messageModel != null) {
                    // read message.date
                    messageDate = messageModel.getDate();
                    // read message.read
                    messageRead = messageModel.isRead();
                    // read message.deleted
                    messageDeleted = messageModel.isDeleted();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (messageRead) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    // Bit 0x8 marks a deleted message and 0x4 a kept one; 0x4 is tested below to
                    // decide whether the body is read at all.
                    if (messageDeleted) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }


                // The Joda pattern gives two-digit month and day, a four-digit year, an unpadded
                // 12-hour hour, minutes and an English AM or PM marker; a null date sets dateText
                // to null.
                if (messageDate != null) {
                    // read message.date formatted as "MM/dd/yyyy, h:mmaa" in Locale.US
                    messageDateToString = messageDate.toString("MM/dd/yyyy, h:mmaa", Locale.US);
                }
                // read message.read ? asm_blue : asm_grey_darker
                conditionalValue = ViewDataBinding.getColorFromResource(statusIcon, messageRead ? R.color.asm_blue : R.color.asm_grey_darker);
        }
        // Runs only when the message is not deleted, so getBody is not called for a deleted
        // message, whose text comes from the fixed string below instead.
        if ((dirtyFlags & 0x4L) != 0) {

                if (messageModel != null) {
                    // read message.body
                    messageBody = messageModel.getBody();
                }
        }
        // Example: deleted true shows Message removed; deleted false with a null body passes null
        // to bodyText.
        if ((dirtyFlags & 0x3L) != 0) {
                // read message.deleted ? "Message removed" : message.body
                messageDeletedMessageBody = ((messageDeleted) ? ("Message removed") : (messageBody));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, messageDeletedMessageBody);
            TextViewBindingAdapter.setText(this.dateText, messageDateToString);
            // setImageTintList exists from API 21, so older devices keep the untinted icon; the
            // tint is asm_blue for read messages and asm_grey_darker otherwise, resolved through
            // the icon's context.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.statusIcon.setImageTintList(ColorStateList.valueOf(conditionalValue));
            }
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMessage(MessageDomainModel Message) {
        // Written before the bit is set, so a pass that sees 0x1 reads this message; setting the
        // same object again still rebinds, since no equality check is made.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 26 is the only variable; a value that is not a MessageDomainModel fails the cast, and
        // null is accepted and bound as an empty row.
        if (26 == variableId) setMessage((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
