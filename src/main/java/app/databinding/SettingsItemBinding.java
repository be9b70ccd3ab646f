/*
 * Declares a settings row binding with a title, a settings button and a DashboardViewModel
 * variable. SettingsItemBindingImpl implements setSettings and shows the model's title.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.dashboard.DashboardViewModel;

public abstract class SettingsItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton settingsButton;

  public DashboardViewModel mSettings;

  /**
   * iconImage and labelText are taken but not stored, leaving only title and settingsButton
   * reachable.
   */
  public SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView labelText, TextView title, ImageButton settingsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.settingsButton = settingsButton;
  }

  @Nullable
  public DashboardViewModel getSettings() {
    return mSettings;
  }

  public abstract void setSettings(@Nullable DashboardViewModel settings);
}
