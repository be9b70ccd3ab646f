/*
 * Declares a form binding with two text inputs, their surrounding layouts and a save button, plus
 * a ConfirmPasswordViewModel variable that subclasses set through setModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.screening.ConfirmPasswordViewModel;

public abstract class InputFormBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText valueInput;

  @NonNull
  public final TextInputLayout valueLayout;

  /**
   * Holds the model for setModel implementations; nothing in this class reads it.
   */
  public ConfirmPasswordViewModel mModel;

  /**
   * Parameter order differs from field order: both inputs come before the button and the layouts
   * come last, so callers must follow this list, not the field list.
   */
  public InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText nameInput, TextInputEditText valueInput, MaterialButton saveButton,
      TextInputLayout nameLayout, TextInputLayout valueLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.valueInput = valueInput;
    this.nameLayout = nameLayout;
    this.valueLayout = valueLayout;
  }

  public abstract void setModel(@Nullable ConfirmPasswordViewModel model);
}
