/*
 * Checks input for a full match against Android's Patterns.EMAIL_ADDRESS, and stores the
 * invalid-email and missing-email strings from resources in the inherited h and i fields.
 */
package textinput.validators;

import android.util.Patterns;

import androidx.fragment.app.f0_2;

import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

public class EmailValidator extends f0_2 {
    public EmailValidator(TextInputLayout inputLayout) {
        super(inputLayout);
        h = inputLayout.getResources().getString(R.string.fui_invalid_email_address);
        i = ((TextInputLayout) g).getResources().getString(R.string.fui_missing_email_address);
    }

    @Override
    public boolean k(CharSequence input) {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}
