/*
 * Base binding for one message row with body and date text and a status icon, holding a
 * MessageDomainModel that a subclass applies through setMessage and getMessage reads back;
 * MessageItemBindingImpl in this package fills it in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public abstract class MessageItemBinding7 extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final TextView bodyText;

  public final TextView dateText;

  public final AppCompatImageView statusIcon;

  /**
   * The background image view is passed in but not kept in a field.
   */
  public MessageItemBinding7(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView background, TextView bodyText, TextView dateText,
      AppCompatImageView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyText = bodyText;
    this.dateText = dateText;
    this.statusIcon = statusIcon;
  }

  public MessageDomainModel mMessage;

  public abstract void setMessage(MessageDomainModel message);

  public MessageDomainModel getMessage() {
    return mMessage;
  }
}
