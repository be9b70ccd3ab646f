/*
 * Holds direct references to the two text fields, the spinner and the floating send button of a
 * form layout, and inflates that layout into a binding. No binding variables are declared, so
 * callers read and write the views themselves, while ActivityFormBindingImpl finds the views and
 * fills these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class ActivityFormBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final EditText activityEdit;

  @NonNull
  public final EditText bodyEdit;

  @NonNull
  public final FloatingActionButton sendButton;

  @NonNull
  public final AppCompatSpinner typeSpinner;

  /**
   * Only stores the views it is given, so the caller decides which view fills each slot;
   * ActivityFormBindingImpl passes them by the slots of its id table.
   */
  public ActivityFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText activityEdit, EditText bodyEdit, FloatingActionButton sendButton,
      AppCompatSpinner typeSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityEdit = activityEdit;
    this.bodyEdit = bodyEdit;
    this.sendButton = sendButton;
    this.typeSpinner = typeSpinner;
  }

  /**
   * Inflates the layout through the data binding library with no binding component, attaching the
   * result to root only when attachToRoot is true.
   */
  public static ActivityFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.newmc_message_create_fragment, root, attachToRoot, null);
  }
}
