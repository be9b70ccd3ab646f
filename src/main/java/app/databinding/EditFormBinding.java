/*
 * Holds the views of a screening edit form together with the ScreeningFormViewModel bound to it. A
 * subclass passes the twelve views through the constructor, and setViewModel is left abstract for
 * that subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.screening.ScreeningFormViewModel;

public abstract class EditFormBinding extends ViewDataBinding {

    public final com.google.android.material.textfield.TextInputEditText nameInput;
    public final com.google.android.material.textfield.TextInputEditText noteInput;
    public final com.google.android.material.textfield.TextInputEditText descriptionInput;
    public final com.google.android.material.textfield.TextInputLayout descriptionLayout;
    public final android.widget.AutoCompleteTextView typeDropdown;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.google.android.material.textfield.TextInputLayout nameLayout;
    public final com.google.android.material.button.MaterialButton cancelButton;
    public final com.google.android.material.textfield.TextInputLayout noteLayout;
    public final com.google.android.material.textfield.TextInputLayout typeLayout;
    public final com.google.android.material.button.MaterialButton saveButton;
    public final android.widget.TextView titleText;
    /**
     * Public and not final; no getter is declared here, so subclasses and callers read or write
     * the field directly.
     */
    public ScreeningFormViewModel mViewModel;
    /**
     * Assigned in the static block, so it is not a compile-time constant and is read at runtime
     * rather than inlined.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive in this parameter order, which differs from the field order above. A subclass
     * must pass each view in the matching position; several parameters share a type, so swapping
     * two TextInputLayouts or two buttons would still compile.
     */
    public EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.google.android.material.textfield.TextInputEditText nameInput, android.widget.AutoCompleteTextView typeDropdown, com.google.android.material.textfield.TextInputEditText descriptionInput, android.widget.TextView titleText, com.google.android.material.textfield.TextInputEditText noteInput, com.google.android.material.button.MaterialButton saveButton, com.google.android.material.textfield.TextInputLayout nameLayout, com.google.android.material.textfield.TextInputLayout typeLayout, com.google.android.material.textfield.TextInputLayout descriptionLayout, com.google.android.material.textfield.TextInputLayout noteLayout, com.google.android.material.button.MaterialButton cancelButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.typeDropdown = typeDropdown;
        this.descriptionInput = descriptionInput;
        this.titleText = titleText;
        this.noteInput = noteInput;
        this.saveButton = saveButton;
        this.nameLayout = nameLayout;
        this.typeLayout = typeLayout;
        this.descriptionLayout = descriptionLayout;
        this.noteLayout = noteLayout;
        this.cancelButton = cancelButton;
    }

    /**
     * Takes the view model for this form; each implementation decides how it reaches the views.
     */
    public abstract void setViewModel(ScreeningFormViewModel ViewModel);

}
