/*
 * Holds typed references to the title, body, date and sender text views of a message layout, plus
 * an optional MessageDomainModel. inflate() builds the newmc_message_detail_fragment layout, and a
 * subclass supplies setMessage() and the binding pass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageItemBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    /**
     * Null until a message is set; getMessage() returns it as stored.
     */
    @Nullable
    public MessageDomainModel mMessage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView senderText;

    public MessageItemBindingBase(Object component, @NonNull View messageItem, int localFieldCount, @NonNull TextView titleText, @NonNull MaterialCardView cardView, @NonNull TextView bodyText, @NonNull TextView dateText, @NonNull TextView senderText) {
        super(component, messageItem, localFieldCount);
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.dateText = dateText;
        this.senderText = senderText;
    }

    /**
     * With attachToRoot true the new view is added to root; with false, root is used only for
     * layout parameters.
     */
    public static MessageItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newmc_message_detail_fragment, root, attachToRoot, null);
    }

    public MessageDomainModel getMessage() {
        return mMessage;
    }

    /**
     * getMessage() reads mMessage only, so the implementation must assign the argument to that
     * field for the getter to return it.
     */
    public abstract void setMessage(@Nullable MessageDomainModel Message);

}
