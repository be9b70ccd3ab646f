/*
 * Accepts input only when it is non-null and has at least one character, and stores the given
 * message in h.
 */
package textinput.validators;

import androidx.fragment.app.f0_2;

import com.google.android.material.textfield.TextInputLayout;

public class NotEmptyValidator extends f0_2 {

    public NotEmptyValidator(TextInputLayout inputLayout, String message) {
        super(inputLayout);
        this.h = message;
    }

    @Override
    public boolean k(CharSequence input) {
        return input != null && input.length() > 0;
    }
}
