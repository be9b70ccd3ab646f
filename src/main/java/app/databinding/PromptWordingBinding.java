/*
 * Declares the reset and save buttons, prompt text and wording input of a prompt-wording settings
 * binding, plus its view model variable. Subclasses set the variable through setViewModel, and
 * getViewModel returns it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreferenceViewModel;

public abstract class PromptWordingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextInputEditText wordingInput;

  /**
   * Protected, so only subclasses and this package can assign it; getViewModel is the public way
   * to read it.
   */
  protected PromptWordingPreferenceViewModel viewModel;

  /**
   * textInputLayout is accepted but not kept, so that layout has no field on the binding.
   */
  public PromptWordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton resetButton, TextView promptText, TextInputEditText wordingInput,
      TextInputLayout textInputLayout, MaterialButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.promptText = promptText;
    this.wordingInput = wordingInput;
  }

  public PromptWordingPreferenceViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable PromptWordingPreferenceViewModel viewModel);
}
