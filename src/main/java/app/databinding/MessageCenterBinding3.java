/*
 * Base binding for a message list screen inflated from newmc_message_list_fragment, with two
 * buttons, an EmptyLayout, a RecyclerView and a shimmer placeholder. It carries two variables, a
 * hasMessages flag and a MessageCenterViewModel, each read by a getter and written through an
 * abstract setter. MessageCenterBindingImpl in this package implements those setters and turns the
 * two values into view visibility.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class MessageCenterBinding3 extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final Button firstButton;

  public final EmptyLayout emptyLayout;

  public final RecyclerView messageList;

  public final Button secondButton;

  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Defaults to false until setHasMessages runs, so a fresh binding treats the list as having no
   * messages and hides both buttons.
   */
  public boolean mHasMessages;

  /**
   * Null until setViewModel runs; the subclass then treats the load state as unknown.
   */
  public MessageCenterViewModel mViewModel;

  public MessageCenterBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, EmptyLayout emptyLayout, RecyclerView messageList, Button secondButton,
      ShimmerFrameLayout shimmerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.emptyLayout = emptyLayout;
    this.messageList = messageList;
    this.secondButton = secondButton;
    this.shimmerLayout = shimmerLayout;
  }

  public static MessageCenterBinding3 inflate(android.view.LayoutInflater inflater,
      android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_message_list_fragment, root, attachToRoot, null);
  }

  public boolean getHasMessages() {
    return mHasMessages;
  }

  public MessageCenterViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHasMessages(boolean hasMessages);

  public abstract void setViewModel(MessageCenterViewModel viewModel);
}
