/*
 * Abstract binding for a temperature picker form. It holds a minus ImageButton, a confirm
 * MaterialButton, a TextInputEditText and an AppCompatSeekBar, plus a TempPickerViewModel variable
 * whose setter is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerViewModel;

public abstract class TempPickerBinding extends ViewDataBinding  {

    /**
     * Null until a view model is stored; getViewModel returns this field unchanged.
     */
    public TempPickerViewModel mViewModel;
    public final ImageButton minusButton;
    public final MaterialButton confirmButton;
    public final TextInputEditText tempInput;
    public final AppCompatSeekBar tempSeekBar;

    /**
     * Views are assigned in minus button, confirm button, text input, seek bar order.
     */
    public TempPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton minusButton, MaterialButton confirmButton, TextInputEditText tempInput, AppCompatSeekBar tempSeekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.minusButton = minusButton;
        this.confirmButton = confirmButton;
        this.tempInput = tempInput;
        this.tempSeekBar = tempSeekBar;
    }

    public TempPickerViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(TempPickerViewModel viewModel);
}
