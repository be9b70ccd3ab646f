package app.screening;

import androidx.lifecycle.Observer;

import app.databinding.EditFormBinding;

/**
 * Shows or clears a "required" error on a form field: 0 first name, 1 last name, other values
 * e-mail.
 */
@SuppressWarnings("rawtypes")
public final class FieldErrorObserver implements Observer {

    public final int variant;
    public final EditFormBinding binding;

    public FieldErrorObserver(EditFormBinding binding, int variant) {
        this.variant = variant;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object object) {

        switch (variant) {
            case 0:
                {
                    EditFormBinding form = this.binding;
                    String  str = (String) object;
                    // Only an empty string shows the error. Whitespace counts as filled.
                    if (str.length() == 0) form.firstNameLayout.setError("First name required");
                    else form.firstNameLayout.setError("");
                    return;
                }

            case 1:
                {
                    EditFormBinding form = this.binding;
                    String  str = (String) object;
                    if (str.length() == 0) form.lastNameLayout.setError("Last name required");
                    else form.lastNameLayout.setError("");
                    return;
                }

            default:
                {
                    EditFormBinding form = this.binding;
                    String  str = (String) object;
                    if (str.length() == 0) form.emailLayout.setError("E-mail required");
                    else form.emailLayout.setError("");
                    return;
                }
        }
    }
}
