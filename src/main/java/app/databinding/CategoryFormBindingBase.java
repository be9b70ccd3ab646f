/*
 * Keeps typed references to the views of a form with a name field, an email field, a category
 * dropdown and a submit button, plus an optional LoginViewModel. A subclass supplies
 * setFormModel() and the binding work, and getFormModel() only reads the stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.screening.LoginViewModel;

public abstract class CategoryFormBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    /**
     * Stays null until set; getFormModel() returns it unchanged.
     */
    @Nullable
    public LoginViewModel mFormModel;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final AutoCompleteTextView categoryDropdown;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputLayout categoryLayout;

    /**
     * Keeps each view in a final field. The three TextInputLayout arguments share one type, so
     * their order in the subclass call decides which field gets which view.
     */
    public CategoryFormBindingBase(Object component, @NonNull View categoryForm, int localFieldCount, @NonNull MaterialButton submitButton, @NonNull AutoCompleteTextView categoryDropdown, @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput, @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout categoryLayout) {
        super(component, categoryForm, localFieldCount);
        this.submitButton = submitButton;
        this.categoryDropdown = categoryDropdown;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.categoryLayout = categoryLayout;
    }
    /**
     * getFormModel() reads mFormModel only, so the implementation must store the argument there
     * for the getter to see it.
     */
    public abstract void setFormModel(@Nullable LoginViewModel FormModel);

    public LoginViewModel getFormModel() {
        return mFormModel;
    }
}
