/*
 * Holds the time, icon and title views of a direct-message row plus the MessageDomainModel bound
 * to it. inflate creates the binding from newmc_direct_message_item, getMessage returns the last
 * stored model, and setMessage is left to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MessageItemBinding3 extends ViewDataBinding {

    public final android.widget.TextView timeText;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final android.widget.TextView titleText;
    /**
     * Public and not final; getMessage returns whatever was last stored here, null if nothing was.
     */
    public com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel mMessage;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public MessageItemBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView timeText, androidx.appcompat.widget.AppCompatImageView iconView, android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeText = timeText;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    /**
     * With attachToRoot true the inflated row is added to root; with false root only supplies
     * layout parameters.
     */
    public static MessageItemBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_direct_message_item, root, attachToRoot, null);
    }

    public com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel getMessage() {
        return mMessage;
    }

    public abstract void setMessage(com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel Message);

}
