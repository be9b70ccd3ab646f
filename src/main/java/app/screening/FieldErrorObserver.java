package app.screening;

import androidx.lifecycle.Observer;

import app.databinding.EditFormBinding;

/**
 * Shows or clears a "required" error on a form field: 0 first name, 1 last name, other values
 * e-mail. In FormFieldsBinding the first name field is typeLayout, the last name descriptionLayout and
 * the e-mail nameLayout.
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
                    if (str.length() == 0) form.typeLayout.setError("First name required");
                    else form.typeLayout.setError("");
                    return;
                }

            case 1:
                {
                    EditFormBinding form = this.binding;
                    String  str = (String) object;
                    if (str.length() == 0) form.descriptionLayout.setError("Last name required");
                    else form.descriptionLayout.setError("");
                    return;
                }

            default:
                {
                    EditFormBinding form = this.binding;
                    String  str = (String) object;
                    if (str.length() == 0) form.nameLayout.setError("E-mail required");
                    else form.nameLayout.setError("");
                    return;
                }
        }
    }
}
