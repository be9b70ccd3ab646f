/*
 * Binds a message card to a MessageDomainModel. setMessage marks bit 0x1 and requests a rebind,
 * and executeBindings copies the message's date, sender, body and read flag into the card. The
 * formatted date goes to titleText, the sender name to timeText and the body to bodyView, while
 * iconView is shown only for unread messages.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import java.util.Locale;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MessageItemBinding4 extends MessageItemBinding3  {

    /**
     * Kept in this class because bodyView, at slot 3, is not among the views the superclass
     * constructor takes.
     */
    public final TextView bodyView;

    /**
     * Bit 0x1 marks the message and 0x2 a full rebind; invalidateAll in the constructor replaces
     * the initial -1L with 0x2.
     */
    public long dirtyFlags = -1L;

    public MessageItemBinding4(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, null, null));
    }

    /**
     * Slot 0, the MaterialCardView, has its tag cleared but is not kept in a field.
     */
    private MessageItemBinding4(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TextView) bindings[2],
                (AppCompatImageView) bindings[4],
                (TextView) bindings[1]);

        this.titleText.setTag(null);
        this.iconView.setTag(null);
        ((MaterialCardView) bindings[0]).setTag(null);
        this.bodyView = (TextView) bindings[3];
        this.bodyView.setTag(null);
        this.timeText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMessage(MessageDomainModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
        // Reads and clears the flags under the lock, so a setMessage call during the update
        // schedules a fresh pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String messageFormatMEddCommaYyyyJavaUtilLocaleUS = null;
        boolean messageIsRead = false;
        int messageIsReadViewGONEViewVISIBLE = 0;
        MessageDomainModel message = this.mMessage;
        String messageSenderName = null;
        org.joda.time.base.AbstractDateTime messageDate = null;
        String messageBody = null;

        // Mask 0x3 covers both bits, so a new message or a full rebind refreshes all four views
        // together; a null message leaves every text null and isRead false, so the icon shows.
        if ((dirtyFlags & 0x3L) != 0) {
                if (message != null) {
                    // read message.getBody()
                    messageBody = message.getBody();
                    // read message.isRead()
                    messageIsRead = message.isRead();
                    // read message.getDate()
                    messageDate = message.getDate();
                    // read message.getSenderName()
                    messageSenderName = message.getSenderName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(messageIsRead) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read message.isRead() ? View.GONE : View.VISIBLE
                messageIsReadViewGONEViewVISIBLE = (messageIsRead) ? (View.GONE) : (View.VISIBLE);

            // The Joda-Time pattern gives the abbreviated weekday, abbreviated month name, day and
            // four-digit year, in US English whatever the device locale; a null date leaves the
            // title null.
            if (messageDate != null) {
                messageFormatMEddCommaYyyyJavaUtilLocaleUS = messageDate.toString("E, MMM d, yyyy", Locale.US);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, messageFormatMEddCommaYyyyJavaUtilLocaleUS);
            this.iconView.setVisibility(messageIsReadViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.bodyView, messageBody);
            TextViewBindingAdapter.setText(this.timeText, messageSenderName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 26 routes to setMessage; any other id returns false.
        if (26 == variableId) setMessage((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
