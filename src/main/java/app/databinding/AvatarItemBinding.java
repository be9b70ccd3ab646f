/*
 * Base binding for a row with an image and two text views: the constructor stores the three views,
 * and a subclass applies a ScreeningEntry to them through setAvatarModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ScreeningEntry;

public abstract class AvatarItemBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final ImageView avatarImage;

  public final TextView nameText;

  public final TextView roleText;

  public ScreeningEntry mAvatarModel;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observable local fields the
   * subclass watches.
   */
  public AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView nameText, TextView role) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.roleText = role;
  }

  public abstract void setAvatarModel(ScreeningEntry avatarModel);
}
