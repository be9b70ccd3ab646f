/*
 * Base binding for a screen with a collapsing app bar, title, subtitle and date text, a scrolling
 * body, a progress bar and a shimmer placeholder. The constructor keeps each of the nine views in
 * a final field. A subclass implements setViewModel to store a FormActivityViewModel in mViewModel
 * and push its values into those views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;

public abstract class FormActivityBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView dateText;

  public final NestedScrollView scrollView;

  public final ContentLoadingProgressBar progressBar;

  public final ShimmerFrameLayout shimmerLayout;

  public final MaterialToolbar toolbar;

  /**
   * Public and not final, so it holds whatever model the subclass's setter last stored, or null
   * before any.
   */
  public FormActivityViewModel mViewModel;

  public FormActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, TextView titleText,
      TextView subtitleText, TextView dateText, NestedScrollView scrollView,
      ContentLoadingProgressBar progressBar, ShimmerFrameLayout shimmerLayout,
      MaterialToolbar toolbar) {
    // Passing _localFieldCount up lets the base class size its observer slots to match what the
    // subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(FormActivityViewModel viewModel);
}
