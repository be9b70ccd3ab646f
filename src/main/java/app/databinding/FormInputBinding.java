/*
 * Base binding for a single text-input form with an error label and a submit button, tied to an
 * AuthViewModel. The static inflate builds it from the newpv_reset_password_fragment layout, and
 * the constructor keeps five of its views in fields. A subclass stores the model through
 * setFormModel, and getFormModel reads it back.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login.ui.AuthViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class FormInputBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final TextInputEditText inputField;

  public final CardView cardView;

  public final TextView errorText;

  public final MaterialButton submitButton;

  public final TextInputLayout inputLayout;

  public AuthViewModel mFormModel;

  /**
   * Only inputField, cardView, errorText, submitButton and inputLayout are kept; the other views
   * passed in are not stored in fields.
   */
  public FormInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backNudge, TextView description, TextInputEditText inputField, TextView subtitle,
      CardView cardView, TextView errorText, MaterialButton submitButton, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.cardView = cardView;
    this.errorText = errorText;
    this.submitButton = submitButton;
    this.inputLayout = inputLayout;
  }

  public abstract void setFormModel(AuthViewModel formModel);

  public static FormInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is also added to root, as with
    // LayoutInflater.inflate.
    return inflateInternal(inflater, R.layout.newpv_reset_password_fragment, root, attachToRoot, null);
  }

  public AuthViewModel getFormModel() {
    return mFormModel;
  }
}
