/*
 * Abstract binding for a drawer home screen. It holds final references to the drawer, app bar,
 * banner images, toolbar, navigation view, ads container and top-bar views, plus the current
 * DashboardViewModel. The subclass passes every view into the constructor, which stores them.
 * setViewModel is left to the subclass, and getViewModel returns whatever that subclass last
 * stored in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import app.dashboard.DashboardViewModel;

public abstract class HomeDrawerBinding extends ViewDataBinding {
  public final FrameLayout adsLayout;

  public final AppBarLayout appBarLayout;

  public final AppCompatImageView bannerImage;

  public final ConstraintLayout bannerLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final DrawerLayout drawerLayout;

  public final AppCompatImageView logoImage;

  public final NavigationView navigationView;

  /**
   * Holds the view passed as the constructor's titleText argument. The subclass writes the view
   * model's title into it.
   */
  public final TextView schoolName;

  public final MaterialToolbar toolbar;

  public final View topBarBig;

  public final View topBarSmall;

  /**
   * Stays null until a subclass's setViewModel assigns it, and getViewModel returns it directly.
   */
  public DashboardViewModel mViewModel;

  public HomeDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adsLayout, AppBarLayout appBarLayout, AppCompatImageView bannerImage,
      ConstraintLayout bannerLayout, CoordinatorLayout coordinatorLayout,
      DrawerLayout drawerLayout, AppCompatImageView logoImage, NavigationView navigationView,
      ContentLoadingProgressBar progressBar, TextView titleText, MaterialToolbar toolbar,
      View topBarBig, View topBarSmall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsLayout = adsLayout;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerLayout = bannerLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.logoImage = logoImage;
    this.navigationView = navigationView;
    // The titleText parameter is stored under the field name schoolName.
    this.schoolName = titleText;
    this.toolbar = toolbar;
    this.topBarBig = topBarBig;
    this.topBarSmall = topBarSmall;
  }

  /**
   * HomeDrawerBindingImpl's version stores the model, sets its view-model dirty bit and requests a
   * rebind.
   */
  public abstract void setViewModel(DashboardViewModel viewModel);

  public DashboardViewModel getViewModel() {
    return mViewModel;
  }
}
