/*
 * Abstract binding base whose constructor passes the binding component, root and local field count
 * on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding extends ViewDataBinding {
  public TextImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelView, ImageView overlayImageView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
