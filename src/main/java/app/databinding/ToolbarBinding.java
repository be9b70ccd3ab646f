/*
 * Abstract base that keeps a toolbar's message text and close button for a layout bound through
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
   public final TextView messageText;
   public final ImageButton closeButton;

   public ToolbarBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, ImageButton closeButton) {
      super(bindingComponent, root, localFieldCount);
      // The view passed in as titleText is kept under the name messageText.
      this.messageText = titleText;
      this.closeButton = closeButton;
   }
}
