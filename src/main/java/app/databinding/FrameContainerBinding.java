/*
 * Abstract binding base that adds one final FrameLayout reference, containerView, to the
 * ViewDataBinding state; subclasses supply that view through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {


    public FrameContainerBinding(Object bindingComponent, View root,
            int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.containerView = container;
    }

    public final FrameLayout containerView;

}
