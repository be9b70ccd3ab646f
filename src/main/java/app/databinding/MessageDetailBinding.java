/*
 * Abstract binding for a message detail screen holding five TextViews (body, date, footer, sender
 * and subject) and a MessageDomainModel view model. The constructor stores the views after the
 * base constructor runs, and setViewModel must be implemented by a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageDetailBinding extends ViewDataBinding {
    public static final int NONE;
    public final TextView bodyText;
    public final TextView dateText;
    public final TextView footerText;
    public final TextView senderText;
    public final TextView subjectText;
    /**
     * Stays null until a subclass's setViewModel assigns it, so getViewModel can return null.
     */
    public MessageDomainModel mViewModel;

    static {
        NONE = 0;
    }

    public MessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView bodyText, TextView dateText, TextView footerText, TextView senderText,
        TextView subjectText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.dateText = dateText;
        this.footerText = footerText;
        this.senderText = senderText;
        this.subjectText = subjectText;
    }

    public MessageDomainModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(MessageDomainModel viewModel);
}
