/*
 * Concrete binding for a layout with a ContentLoadingProgressBar and a WebView, both found by id
 * and neither bound to expressions. The constructor maps three slots, clears the root tag, tags
 * the root with this binding and calls invalidateAll. executeBindings only resets the dirty mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

public class WebProgressBindingImpl extends WebProgressBinding   {

    public static final SparseIntArray viewIds;

    static {
        // The progress_bar and webview ids fill slots 1 and 2; slot 0 is the ConstraintLayout
        // root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.progress_bar, 1);
        viewIds.put(R.id.webview, 2);
    }

    /**
     * Guarded by synchronized (this); nonzero means hasPendingBindings reports true.
     */
    public long dirtyFlags;

    public WebProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private WebProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The progress bar is passed before the WebView.
        super(bindingComponent, root, 0, (androidx.core.widget.ContentLoadingProgressBar) bindings[1],
                (android.webkit.WebView) bindings[2]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass just clears the mask.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Always true, for any id, and the variable is not kept.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
