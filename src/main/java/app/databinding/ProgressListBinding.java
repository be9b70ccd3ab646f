/*
 * Binding holder for a screen with a loading progress bar, a RecyclerView and a shimmer
 * placeholder, plus a ButtonStateViewModel in mModel that subclasses set through setModel.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.screening.ButtonStateViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ProgressListBinding extends ViewDataBinding {
    protected ButtonStateViewModel mModel;


    public ProgressListBinding(Object component, View root, int _localFieldCount,
                                  ContentLoadingProgressBar progressBar,
                                  RecyclerView schoolList,
                                  ShimmerFrameLayout searchShimmerFrameLayout) {
        super(component, root, _localFieldCount);
        this.progressBar = progressBar;
        // Field names differ from the parameters: schoolList becomes list and
        // searchShimmerFrameLayout becomes shimmer.
        this.list = schoolList;
        this.shimmer = searchShimmerFrameLayout;
    }

    /**
     * Returns mModel as stored, which is null until a subclass assigns it.
     */
    public ButtonStateViewModel getModel() {
        return mModel;
    }

    public abstract void setModel(ButtonStateViewModel viewModel);

    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView list;
    public final ShimmerFrameLayout shimmer;
}
