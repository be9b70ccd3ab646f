/*
 * Fills one message list item from a MessageDomainModel: the formatted date, the body, the
 * activity name, a broadcast-type label and an unread marker. setMessage stores the model and sets
 * dirty bit 0x1, and invalidateAll sets 0x2. executeBindings reads both bits through mask 0x3,
 * pulls every field from the message at once and writes all five views together. Nothing is
 * observed, so changes inside the same message object appear only after setMessage or
 * invalidateAll is called again.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import java.util.Locale;

public class MessageItemBinding6 extends MessageItemBinding5 {
    // The base's date, avatar, title and status views under the names used below.
    private final TextView dateText, subject, userName;
    private final AppCompatImageView isActiveImage;

    public MessageItemBinding6(DataBindingComponent bindingComponent, View root) {
        // Six slots, all found from layout tags because no id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private MessageItemBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.dateText = date;
        this.isActiveImage = avatar;
        this.subject = title;
        this.userName = status;
        // Clears the lookup tags on each bound view and on the card root, then registers this
        // binding on the root.
        this.dateText.setTag(null);
        this.isActiveImage.setTag(null);
        ((MaterialCardView) bindings[0]).setTag(null);
        this.body.setTag(null);
        this.subject.setTag(null);
        this.userName.setTag(null);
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
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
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
        MessageDomainModel message = mMessage;
        long messageDirty = dirtyFlags & 0x3L;
        boolean messageGetBroadcastTypeIsEmpty = false;
        String boolean_pos = null;
        String messageGetBody;
        String messageGetBroadcastType;
        String messageGetActivityName;
        int isActiveImageVisibility;
        String messageGetDateToStringJavaLangStringJavaUtilLocale;
        if (messageDirty != 0) {
            boolean messageIsRead;
            org.joda.time.base.AbstractDateTime messageGetDate;
            // A null message yields null texts and an unread state, so the marker shows and every
            // text is cleared.
            if (message != null) {
                messageGetBody = message.getBody();
                messageIsRead = message.isRead();
                messageGetBroadcastType = message.getBroadcastType();
                messageGetDate = message.getDate();
                messageGetActivityName = message.getActivityName();
            }
            else {
                messageGetActivityName = null;
                messageGetBody = null;
                messageGetBroadcastType = null;
                messageGetDate = null;
                messageIsRead = false;
            }
            if (messageDirty != 0) {
                // These branch bits live in the local copy only; the later 0x3 tests ignore them.
                dirtyFlags |= messageIsRead ? 0x20L : 0x10L;
            }
            // read messages hide the unread marker
            isActiveImageVisibility = messageIsRead ? View.GONE : View.VISIBLE;
            // isEmpty stays false for a null broadcast type, so boolean_pos becomes null rather
            // than the fallback.
            if (messageGetBroadcastType != null) {
                messageGetBroadcastTypeIsEmpty = messageGetBroadcastType.isEmpty();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= messageGetBroadcastTypeIsEmpty ? 0x8L : 0x4L;
            }
            // Formats the date as short weekday, short month name, day and year, with English
            // names from Locale.US whatever the device locale; a null date gives null text.
            messageGetDateToStringJavaLangStringJavaUtilLocale = (messageGetDate != null) ? (messageGetDate.toString("E, MMM d, yyyy", Locale.US)) : (null);
        }
        else {
            messageGetActivityName = null;
            messageGetDateToStringJavaLangStringJavaUtilLocale = null;
            messageGetBody = null;
            messageGetBroadcastType = null;
            isActiveImageVisibility = 0;
        }
        long textDirty = dirtyFlags & 0x3L;
        if (textDirty != 0) {
            // An empty broadcast type is shown as "All", and a non-empty one is shown unchanged.
            boolean_pos = messageGetBroadcastTypeIsEmpty ? "All" : messageGetBroadcastType;
        }
        if (textDirty != 0) {
            TextViewBindingAdapter.setText(this.dateText, messageGetDateToStringJavaLangStringJavaUtilLocale);
            this.isActiveImage.setVisibility(isActiveImageVisibility);
            TextViewBindingAdapter.setText(this.body, messageGetBody);
            TextViewBindingAdapter.setText(this.subject, messageGetActivityName);
            TextViewBindingAdapter.setText(this.userName, boolean_pos);
        }
    }

    // dirty bits: 0x1 message, 0x2 all
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable 26 is accepted; any other id returns false without changing anything.
        if (26 == variableId) setMessage((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
