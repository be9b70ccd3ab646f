/*
 * Gives direct access to a header row's container and text view, and inflates the header layout
 * into this binding; no variables are bound, so callers set the text themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class HeaderBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView headerText;

  public HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.headerText = headerText;
  }

  /**
   * Attaches the inflated view to root only when attachToRoot is true; root may still supply
   * layout parameters when it is not attached.
   */
  public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.newpv_calendar_item_header, root, attachToRoot, null);
  }
}
