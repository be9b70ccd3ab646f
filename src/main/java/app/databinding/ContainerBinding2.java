/*
 * Abstract holder that keeps the view passed as container in a public FrameLayout field and passes
 * every other argument unchanged to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  public ContainerBinding2(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
