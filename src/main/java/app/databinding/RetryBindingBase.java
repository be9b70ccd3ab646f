/*
 * Keeps typed references to the message text, progress bar and retry button of the
 * newpv_calendar_paging_load_state_item layout, and inflates that layout through the data binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

public abstract class RetryBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    @NonNull
    public final TextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final MaterialButton retryButton;

    /**
     * Forwards the component, root and local field count to ViewDataBinding, then keeps the three
     * views in final fields for the binding's life.
     */
    public RetryBindingBase(Object component, @NonNull View retryLayout, int localFieldCount, @NonNull TextView messageText, @NonNull ProgressBar progressBar, @NonNull MaterialButton retryButton) {
        super(component, retryLayout, localFieldCount);
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters for the new view.
     */
    public static RetryBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_calendar_paging_load_state_item, root, attachToRoot, null);
    }
}
