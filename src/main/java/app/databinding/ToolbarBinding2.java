/*
 * Abstract binding base that passes the binding component, root view and local field count to
 * ViewDataBinding and exposes the toolbar view supplied by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Declarations for the toolbar.
 */
public abstract class ToolbarBinding2 extends ViewDataBinding {

    public final MaterialToolbar toolbar;

    public ToolbarBinding2(Object bindingComponent, View root,
        int localFieldCount, AppBarLayout appbarLayout, MaterialToolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

}
