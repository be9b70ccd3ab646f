/*
 * Abstract binding that exposes the message TextView of an empty-state layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class EmptyStateBinding extends ViewDataBinding {

    public final TextView emptyMessageView;

    /**
     * Only emptyMessageView is stored; EmptyStateBindingImpl passes it from bindings slot 1 and
     * the EmptyLayout from slot 2.
     */
    public EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyMessageView, EmptyLayout emptyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyMessageView = emptyMessageView;
    }
}
