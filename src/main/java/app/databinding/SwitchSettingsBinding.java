/*
 * Abstract binding for a settings row with a switch and four text views. It holds a
 * ScreeningQuestion in the public mViewModel field, which subclasses set through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.model.ScreeningQuestion;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  public final TextView labelText;

  public final TextView subtitleText;

  public final SwitchCompat switchButton;

  public final TextView titleText;

  public final TextView valueText;

  public ScreeningQuestion mViewModel;

  /**
   * The parameter order differs from the field order. Callers pass the switch first, then title,
   * subtitle, label and value.
   */
  public SwitchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchButton, TextView titleText, TextView subtitleText, TextView labelText,
      TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.switchButton = switchButton;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public abstract void setViewModel(ScreeningQuestion viewModel);
}
