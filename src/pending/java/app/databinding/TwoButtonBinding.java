package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {
    public static final int LAYOUT_ID = 0;

    /**
     * Both parameters are Buttons, so argument order alone decides which becomes firstButton.
     */
    public TwoButtonBinding(Object bindingComponent, View view, int bindingCount,
                            Button firstButton,
                            Button buttonField) {
        super(bindingComponent, view, bindingCount);
        this.firstButton = firstButton;
        this.secondButton = buttonField;
    }


    public final Button firstButton;

    public final Button secondButton;
}
