/*
 * Abstract binding for a profile header with a circular avatar and five text views, holding a
 * Student as its view model. Subclasses supply setViewModel, and getViewModel returns the stored
 * mViewModel. The static inflate method builds the header from the newpv_rosters_item_2 layout
 * through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.custom_widget.CircleImageView;
import com.telmerix.activityscheduler.R;

import app.dao.Student;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  public final CircleImageView avatar;

  public final TextView emailText;

  public final TextView idText;

  public final TextView nameText;

  public final TextView phoneText;

  public final TextView statusText;

  /**
   * Stays null until a subclass's setViewModel assigns it.
   */
  public Student mViewModel;

  public ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, TextView nameText, TextView emailText, TextView phoneText,
      TextView idText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.emailText = emailText;
    this.idText = idText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.statusText = statusText;
  }

  public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged, and the binding component is given as null.
    return inflateInternal(inflater, R.layout.newpv_rosters_item_2, root, attachToRoot, null);
  }

  public Student getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(Student viewModel);
}
