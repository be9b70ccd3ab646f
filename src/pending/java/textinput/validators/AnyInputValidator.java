/*
 * Validator on an f0_2 base whose k check returns true for any input, empty or not.
 */
package textinput.validators;

import androidx.fragment.app.f0_2;

import com.google.android.material.textfield.TextInputLayout;

public class AnyInputValidator extends f0_2 {
    public AnyInputValidator(TextInputLayout inputLayout) {
        super(inputLayout);
    }

    @Override
    public boolean k(CharSequence input) {
        return true;
    }
}
