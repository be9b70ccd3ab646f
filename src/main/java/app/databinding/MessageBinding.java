/*
 * Abstract binding for a message row with body and title TextViews and a MessageDomainModel view
 * model field. setViewModel is left to a concrete subclass. getViewModel just returns mViewModel,
 * which stays null until a subclass assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageBinding extends ViewDataBinding {
    public static final int NONE;
    public final TextView bodyText;
    public final TextView titleText;
    public MessageDomainModel mViewModel;

    static {
        NONE = 0;
    }

    public MessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView badge, TextView bodyText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.titleText = titleText;
    }

    public MessageDomainModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(MessageDomainModel viewModel);
}
