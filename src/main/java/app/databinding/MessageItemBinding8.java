/*
 * Abstract base for a message row binding. It keeps three views from the layout and a
 * MessageDomainModel field, and leaves setMessage to a subclass. getMessage returns whatever is in
 * model; the field is public and can also be written directly.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageItemBinding8 extends ViewDataBinding {
    public static final int LAYOUT_ID = 0;

    public MessageItemBinding8(Object bindingComponent, View view, int bindingCount,
                               AppCompatImageView drawable,
                               TextView textView,
                               TextView subject,
                               AppCompatImageView compatImageView) {
        // Of the four views passed in, only the two text views and the image passed last are kept;
        // bindingCount goes to the superclass unchanged.
        super(bindingComponent, view, bindingCount);
        this.titleView = textView;
        this.subtitleView = subject;
        this.iconView = compatImageView;
    }


    public abstract void setMessage(MessageDomainModel MessageDomainModel);

    public MessageDomainModel getMessage() {
        return model;
    }







    public MessageDomainModel model;

    public final AppCompatImageView iconView;

    public final TextView subtitleView;

    public final TextView titleView;
}
