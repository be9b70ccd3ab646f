/*
 * Renders one message row. setMessage stores a MessageDomainModel and marks it dirty;
 * executeBindings later reads its date and its pending, read and deleted states to fill the body
 * and date texts and to pick and tint the status icon. Bit 0x1 means the message changed and 0x2
 * means a full rebind. Bits 0x4 to 0x80 are set only inside a pass, to record which side of each
 * condition was taken.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class MessageItemBindingImpl2 extends MessageItemBinding8  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the background view is found by id. Slots 1 to 3 are the views with binding
        // expressions, located through their binding tags.
        sViewsWithIds.put(R.id.background, 4);
    }

    public MessageItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    /**
     * Field initializers run right after the superclass constructor returns, so these aliases read
     * titleView, subtitleView and iconView after that constructor has finished and before the body
     * below uses them.
     */
    private final android.widget.TextView bodyText = titleView, dateText = subtitleView;
    private final androidx.appcompat.widget.AppCompatImageView statusIcon = iconView;

    private MessageItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.bodyText.setTag(null);
        this.dateText.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.statusIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. executeBindings tests 0x3, so either this bit or a
                // new message triggers every view update.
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
    public void setMessage(@Nullable com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel Message) {
        this.model = Message;
        synchronized(this) {
            // The pending bit is set under the lock, then observers of property 26 are notified
            // and a pass is scheduled. Setting the same object again still causes a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.message returns false, telling the caller that the variable does
        // not belong to this layout.
        if (com.telmerix.activityscheduler.BR.message == variableId) {
            setMessage((com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock: a setMessage that arrives while this pass runs sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel message = model;
        java.lang.String messageItemBodyMessageRemovedMessageBody = null;
        java.lang.String messageDateToTimeText = null;
        boolean messageItemPending = false;
        boolean messageViewModelDeleted = false;
        android.graphics.drawable.Drawable androidxAppcompatContentResDrawableCompatGetDrawableMessageItemRootViewContextMessageItemPending2resare = null;
        boolean messageItemRead = false;
        org.joda.time.base.AbstractDateTime messageDate = null;
        int messageItemReadColorGreenColorGreenColorGrey = 0;
        java.lang.String messageBody = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null message every read keeps its default: no date, and pending, read and
                // deleted are all false.
                if (message != null) {
                    // read message.date
                    messageDate = message.getDate();
                    // read message.pending
                    messageItemPending = message.isPending();
                    // read message.read
                    messageItemRead = message.isRead();
                    // read message.deleted
                    messageViewModelDeleted = message.isDeleted();
                }
                // These branch bits live only in the local copy. Of them, only 0x4 (not deleted)
                // is tested again, to decide whether the body needs to be read.
                if((dirtyFlags & 0x3L) != 0) {
                    if(messageItemPending) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(messageItemRead) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(messageViewModelDeleted) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // Joda formats the date in the US locale as month/day/year with a 12-hour clock
                // and an AM/PM marker, so the output does not follow the device language. A null
                // date leaves the date text null.
                if(messageDate != null) {
                    // read message.date formatted as date and time
                    messageDateToTimeText = messageDate.toString("MM/dd/yyyy, h:mmaa", java.util.Locale.US);
                }

                // read message.pending ? @drawable/ic_wait : default status icon
                androidxAppcompatContentResDrawableCompatGetDrawableMessageItemRootViewContextMessageItemPending2resare = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.statusIcon.getContext(), messageItemPending ? R.drawable.ic_wait : 2131230967);
                // read message.read ? @color/asm_blue : @color/asm_grey_darker
                messageItemReadColorGreenColorGreenColorGrey = getColorFromResource(this.statusIcon, (messageItemRead) ? R.color.asm_blue : R.color.asm_grey_darker);
        }
        // The body is read only when the message is not deleted, so a deleted message never calls
        // getBody.
        if ((dirtyFlags & 0x4L) != 0) {

                if (message != null) {
                    // read message.body
                    messageBody = message.getBody();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read message.deleted ? "Message removed" : message.body
                messageItemBodyMessageRemovedMessageBody = (messageViewModelDeleted) ? "Message removed" : messageBody;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, messageItemBodyMessageRemovedMessageBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, messageDateToTimeText);
            this.statusIcon.setImageDrawable(androidxAppcompatContentResDrawableCompatGetDrawableMessageItemRootViewContextMessageItemPending2resare);
            // setImageTintList exists from API 21, so on older devices the read state is not shown
            // by tint.
            if (getBuildSdkInt() >= 21) {
                this.statusIcon.setImageTintList(android.content.res.ColorStateList.valueOf(messageItemReadColorGreenColorGreenColorGrey));
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
        flag 2 (0x4L): message.deleted ? "Message removed" : message.body
        flag 3 (0x8L): message.deleted ? "Message removed" : message.body
        flag 4 (0x10L): message.pending ? @drawable/ic_wait : default status icon
        flag 5 (0x20L): message.pending ? @drawable/ic_wait : default status icon
        flag 6 (0x40L): message.read ? @color/asm_blue : @color/asm_grey_darker
        flag 7 (0x80L): message.read ? @color/asm_blue : @color/asm_grey_darker
    flag mapping end*/
}
