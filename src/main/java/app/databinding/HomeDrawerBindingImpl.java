/*
 * Binds a DashboardViewModel to the home drawer. getTitle() goes into the schoolName text. The
 * adsEnabled LiveData both shows or hides the ads container and sets the content layout's bottom
 * padding to the ads-enabled or ads-disabled dimension. setViewModel sets bit 0x2; an adsEnabled
 * emission sets bit 0x1 through onFieldChange, since that LiveData is registered as local field 0.
 * executeBindings applies the ads visibility and padding on any of 0x7, but sets the title only on
 * 0x2 or the invalidate-all bit 0x4.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.dashboard.DashboardViewModel;

public class HomeDrawerBindingImpl extends HomeDrawerBinding {
  /**
   * Slots 4 to 13 hold views without expressions. Slots 0 to 3 are the drawer, content layout, ads
   * container and title text.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.coordinator_layout, 4);
    VIEW_ID_MAP.put(R.id.appbar_layout, 5);
    VIEW_ID_MAP.put(R.id.banner_layout, 6);
    VIEW_ID_MAP.put(R.id.top_bar_small, 7);
    VIEW_ID_MAP.put(R.id.top_bar_big, 8);
    VIEW_ID_MAP.put(R.id.banner_img, 9);
    VIEW_ID_MAP.put(R.id.logo_img, 10);
    VIEW_ID_MAP.put(R.id.toolbar, 11);
    VIEW_ID_MAP.put(R.id.progress_bar, 12);
    VIEW_ID_MAP.put(R.id.navigationView, 13);
  }

  /* flag mapping
      flag 0 (0x1L): viewModel.adsEnabled
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
      flag 3 (0x8L): safeUnbox(viewModel.adsEnabled.getValue()) ? View.VISIBLE : View.GONE
      flag 4 (0x10L): safeUnbox(viewModel.adsEnabled.getValue()) ? View.VISIBLE : View.GONE
      flag 5 (0x20L): safeUnbox(viewModel.adsEnabled.getValue()) ? @dimen/ads_enabled_height : @dimen/ads_disabled_height
      flag 6 (0x40L): safeUnbox(viewModel.adsEnabled.getValue()) ? @dimen/ads_enabled_height : @dimen/ads_disabled_height
    flag mapping end*/
  public long mDirtyFlags = -1L;

  /**
   * The content layout comes from slot 1 and has no field in the base class, so it is kept here.
   * Its bottom padding follows adsEnabled.
   */
  public final LinearLayout vContentLayout;

  public HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, VIEW_ID_MAP));
  }

  private HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves slot 0 for the adsEnabled LiveData.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (AppBarLayout) bindings[5]
        , (AppCompatImageView) bindings[9]
        , (ConstraintLayout) bindings[6]
        , (CoordinatorLayout) bindings[4]
        , (DrawerLayout) bindings[0]
        , (AppCompatImageView) bindings[10]
        , (NavigationView) bindings[13]
        , (ContentLoadingProgressBar) bindings[12]
        , (TextView) bindings[3]
        , (MaterialToolbar) bindings[11]
        , (View) bindings[8]
        , (View) bindings[7]
        );
    this.adsLayout.setTag(null);
    this.drawerLayout.setTag(null);
    this.vContentLayout = (LinearLayout) bindings[1];
    this.vContentLayout.setTag(null);
    this.schoolName.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies inside both the 0x6 and 0x7 masks, so a full invalidation refreshes the title,
        // the visibility and the padding.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(DashboardViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  // Field id 0 means any property of the observed value changed.
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 : {
        androidx.lifecycle.MutableLiveData ViewModelAdsEnabled = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DashboardViewModel viewModel = mViewModel;
    long viewModelDirty = dirtyFlags & 0x7L;
    String titleTextString = null;
    float contentPaddingValue = 0f;
    int adsLayoutGONEViewVISIBLE = 0;

    if (viewModelDirty != 0) {
        // The title is a plain getter, not LiveData, so it is re-read only when the view model or
        // everything is invalidated. An adsEnabled emission alone leaves the title as it is.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                titleTextString = viewModel.getTitle();
        }

                LiveData ViewModelAdsEnabled = (viewModel != null) ? viewModel.getAdsEnabled() : null;
                updateLiveDataRegistration(0, ViewModelAdsEnabled);
                // A null view model, a null LiveData or a null value all unbox to false, giving
                // GONE and the ads-disabled height.
                boolean ViewModelAdsEnabledValue = ViewDataBinding.safeUnbox(
                    (ViewModelAdsEnabled != null) ? (Boolean) ViewModelAdsEnabled.getValue() : null);

            if (viewModelDirty != 0) {
                if (ViewModelAdsEnabledValue) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                adsLayoutGONEViewVISIBLE = ViewModelAdsEnabledValue ? View.VISIBLE : View.GONE;
                Resources vContentLayoutResources = this.vContentLayout.getResources();
                // getDimension returns pixels as a float for the chosen dimension resource.
                contentPaddingValue = vContentLayoutResources.getDimension(
                    ViewModelAdsEnabledValue ? R.dimen.ads_enabled_height : R.dimen.ads_disabled_height);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.adsLayout.setVisibility(adsLayoutGONEViewVISIBLE);

        // Round to whole pixels; a non-zero dimension gives at least one pixel.
        View contentView = this.vContentLayout;
        int paddingBottom = 0;
        // Adding 0.5 before the cast rounds positive values. Example: 12.4f gives 12, and 0.3f
        // gives 0 but is non-zero, so the padding becomes 1. For -0.7f the cast truncates -0.2 to
        // 0, so the padding becomes -1.
        int roundedPadding = (int) (0.5f + contentPaddingValue);
        if (roundedPadding != 0) {
            paddingBottom = roundedPadding;
        } else if (contentPaddingValue != 0f) {
            paddingBottom = contentPaddingValue > 0f ? 1 : -1;
        }
        // Only the bottom padding changes. The left, top and right values are read back and kept.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
            contentView.getPaddingRight(), paddingBottom);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.schoolName, titleTextString);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 42 matches the id setViewModel passes to notifyPropertyChanged. Other ids return false.
    if (42 == variableId) {
      setViewModel((DashboardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
