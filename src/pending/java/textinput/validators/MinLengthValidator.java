/*
 * Accepts input of at least minLength characters, e.g. with 6 it passes six characters and fails
 * five, and stores in h a pluralized weak-password message formatted with that length.
 */
package textinput.validators;

import androidx.fragment.app.f0_2;

import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

public class MinLengthValidator extends f0_2 {

    public MinLengthValidator(TextInputLayout inputLayout, int length) {
        super(inputLayout);
        minLength = length;
        int resource = R.plurals.fui_error_weak_password;
        this.h =
                inputLayout.getResources().getQuantityString(resource, minLength, minLength);
    }

    @Override
    public boolean k(CharSequence input) {
        return input.length() >= minLength;
    }

    public int minLength;
}
