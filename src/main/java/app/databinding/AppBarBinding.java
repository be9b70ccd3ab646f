/*
 * Abstract binding for an app bar layout that keeps only the toolbar; the AppBarLayout passed to
 * the constructor is not stored, so callers can reach the bar only through toolbar.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class AppBarBinding extends ViewDataBinding {

    public final MaterialToolbar toolbar;

    public AppBarBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
