/*
 * Declares the icon and label views of a status row together with its status variable, a pair of
 * label text and checked flag. IconLabelBindingImpl implements setStatus and draws the pair into
 * the two views, and inflate creates the binding from its layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kotlin.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class IconLabelBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Last pair passed to setStatus; a null pair or a null second value shows the unchecked icon.
   */
  public Pair<String, Boolean> mStatus;

  public IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setStatus(@Nullable Pair<String, Boolean> status);

  public static IconLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.newatt_report_student_view_item, root, attachToRoot, null);
  }
}
