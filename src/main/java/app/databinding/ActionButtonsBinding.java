/*
 * Holds typed references to the views of an action-button layout (two buttons, a progress bar, a
 * list and a shimmer placeholder) plus a view model slot that concrete subclasses fill through
 * setActivity.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.screening.ButtonStateViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

public abstract class ActionButtonsBinding extends ViewDataBinding {

    /**
     * Always 0, assigned once in the static block; nothing in this class reads it.
     */
    public static final int DEFAULT_VALUE;

    public final MaterialButton leftButton;

    public final ContentLoadingProgressBar progressBar;

    public final MaterialButton rightButton;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public ButtonStateViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The icon image and title text arguments are accepted but not kept, so only the five views
     * assigned below can be reached through this binding.
     */
    public ActionButtonsBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton leftButton, MaterialButton rightButton, ImageView iconImage, ContentLoadingProgressBar progressBar, RecyclerView recyclerView, ShimmerFrameLayout shimmerLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setActivity(ButtonStateViewModel buttonStateViewModel);
}
