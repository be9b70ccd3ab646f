/*
 * Declares the binding base for a message domain row with title and subtitle text views and a
 * MessageDomainModel variable; a concrete subclass implements the setter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageDomainBinding extends ViewDataBinding {

    protected MessageDomainModel messageDomain;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    public MessageDomainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatImageView imageView, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public MessageDomainModel getMessageDomain() {
        return messageDomain;
    }

    /**
     * getMessageDomain returns the messageDomain field, so an implementation must store the model
     * there.
     */
    public abstract void setMessageDomain(@Nullable MessageDomainModel messageDomain);
}
