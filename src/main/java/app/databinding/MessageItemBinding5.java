/*
 * Binding holder for the message center item layout, with a title, an avatar, a date, a body text,
 * a status view and the MessageDomainModel kept in mMessage. Concrete subclasses implement
 * setMessage. inflate expands the layout through the data-binding base class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageItemBinding5 extends ViewDataBinding {
    /**
     * Protected, so only subclasses and this package assign it; getMessage returns it as is, which
     * is null until assigned.
     */
    protected MessageDomainModel mMessage;


    public MessageItemBinding5(Object component, View root, int _localFieldCount,
                                  TextView title,
                                  AppCompatImageView avatar,
                                  TextView date,
                                  TextView bodyText,
                                  TextView statusButton)
    {
        super(component, root, _localFieldCount);
        this.title = title;
        this.avatar = avatar;
        this.date = date;
        // The constructor's bodyText and statusButton arguments are stored in the body and status
        // fields.
        this.body = bodyText;
        this.status = statusButton;
    }

    public static MessageItemBinding5 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newmc_message_item, root, attachToRoot, null);
    }

    public MessageDomainModel getMessage() {
        return mMessage;
    }

    public abstract void setMessage(MessageDomainModel message);

    public final TextView title;
    public final AppCompatImageView avatar;
    public final TextView date;
    public final TextView body;
    public final TextView status;
}
