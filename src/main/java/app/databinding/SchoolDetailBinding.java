/*
 * Binds an AuthViewModel to a one-field text form in both directions. Three LiveData from the
 * model sit in observer slots 0 (hasError), 1 (inputText) and 2 (hintText). Their changes, a new
 * model and a full rebind set bits 0x1, 0x2, 0x4, 0x8 and 0x10 in dirtyFlags. From those bits
 * executeBindings sets the input text, the message text, the error state and whether submit is
 * enabled. The text watcher, installed on a full rebind, writes each edit back into inputText
 * through valueCallback.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.login.ui.AuthViewModel;

public class SchoolDetailBinding extends FormInputBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slots 5 to 8 are found by view id; slots 0 to 4 (the root, the input layout and field,
        // the error text and the submit button) come from binding tags.
        VIEW_IDS.put(R.id.header_text, 5);
        VIEW_IDS.put(R.id.body_text, 6);
        VIEW_IDS.put(R.id.detail_text, 7);
        VIEW_IDS.put(R.id.school_card, 8);
    }

    // Writes the edited text back into formModel.inputText
    public InverseBindingListener valueCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // With a null model or a null inputText the edit is dropped; otherwise the text
            // becomes the LiveData value, which comes back through onFieldChange slot 1 and sets
            // bit 0x2.
            String value = TextViewBindingAdapter.getTextString(SchoolDetailBinding.this.inputField);
            AuthViewModel model = SchoolDetailBinding.this.mFormModel;
            boolean valueSet = model != null;
            if (valueSet) {
                MutableLiveData<String> input = model.inputText;
                boolean modelSet = input != null;
                if (modelSet) {
                    input.setValue(value);
                }
            }
        }
    };
    /**
     * -1 sets every bit; invalidateAll in the constructor replaces it with the full-rebind bit
     * 0x10.
     */
    public long dirtyFlags = -1L;

    public SchoolDetailBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
    }

    private SchoolDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 3 is the number of observer slots that executeBindings registers.
        super(bindingComponent, view, 3, (TextView) bindings[6], (TextView) bindings[7],
                (TextInputEditText) bindings[3], (TextView) bindings[5],
                (CardView) bindings[8], (TextView) bindings[1], (MaterialButton) bindings[4],
                (TextInputLayout) bindings[2]);
        inputField.setTag(null);
        inputLayout.setTag(null);
        errorText.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        submitButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The first full pass is also what installs the text watcher, since that step runs only
        // under bit 0x10.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object objectReference, int fieldId) {
        // The index matches the slot number passed to updateLiveDataRegistration.
        switch (index) {
            case 0: {
                return onChangeFormModelHasError((LiveData<Boolean>) objectReference, fieldId);
            }
            case 1: {
                return onChangeFormModelInputText((MutableLiveData<String>) objectReference, fieldId);
            }
            case 2: {
                return onChangeFormModelHintText((MutableLiveData<String>) objectReference, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeFormModelHasError(LiveData<Boolean> FormModelHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelInputText(MutableLiveData<String> FormModelInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelHintText(MutableLiveData<String> FormModelHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 42 is the id that setFormModel passes to notifyPropertyChanged; any other id returns
        // false.
        if (42 == variableId) {
            setFormModel((AuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormModel(AuthViewModel FormModel) {
        this.mFormModel = FormModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step lets changes made during this pass schedule
            // their own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AuthViewModel formModel = this.mFormModel;

        boolean formModelHasError;
        boolean formModelNoError;
        LiveData<String> formModelInputText;
        String formModelInputTextGet;
        String formModelHintTextGet;
        // 0x1f covers every low bit; with none set, all derived values fall back to null or false.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // 0x1b includes the inputText bit 0x2 as well as hasError, model and full rebind,
            // because submit depends on both values and hasError must be re-read whenever the text
            // changes.
            long errorFlags = dirtyFlags & 0x1bL;
            if (errorFlags != 0L) {
                LiveData<Boolean> formModelHasErrorData;
                if (formModel != null) {
                    // read formModel.hasError
                    formModelHasErrorData = formModel.hasError;
                } else {
                    formModelHasErrorData = null;
                }
                updateLiveDataRegistration(0, formModelHasErrorData);

                // read ViewDataBinding.safeUnbox(formModel.hasError.getValue())
                formModelHasError = ViewDataBinding.safeUnbox(
                        formModelHasErrorData != null ? formModelHasErrorData.getValue() : null);
                formModelNoError = !formModelHasError;
                if (errorFlags != 0L) {
                    // 0x40 (no error) lets the input check below run; 0x20 marks the error case,
                    // which leaves submit disabled.
                    if (formModelNoError) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            } else {
                formModelHasError = false;
                formModelNoError = false;
            }

            // 0x1a: inputText changed, a new model, or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0L) {
                if (formModel != null) {
                    // read formModel.inputText
                    formModelInputText = formModel.inputText;
                } else {
                    formModelInputText = null;
                }
                updateLiveDataRegistration(1, formModelInputText);

                if (formModelInputText != null) {
                    // read formModel.inputText.getValue()
                    formModelInputTextGet = formModelInputText.getValue();
                } else {
                    formModelInputTextGet = null;
                }
            } else {
                formModelInputText = null;
                formModelInputTextGet = null;
            }

            // 0x1c: hintText changed, a new model, or a full rebind.
            if ((dirtyFlags & 0x1cL) != 0L) {
                LiveData<String> formModelHintText;
                if (formModel != null) {
                    // read formModel.hintText
                    formModelHintText = formModel.hintText;
                } else {
                    formModelHintText = null;
                }
                updateLiveDataRegistration(2, formModelHintText);

                if (formModelHintText != null) {
                    // read formModel.hintText.getValue()
                    formModelHintTextGet = formModelHintText.getValue();
                } else {
                    formModelHintTextGet = null;
                }
            } else {
                formModelHintTextGet = null;
            }
        } else {
            formModelInputText = null;
            formModelInputTextGet = null;
            formModelHasError = false;
            formModelHintTextGet = null;
            formModelNoError = false;
        }

        boolean andOperation;
        // Runs only without an error and reads inputText again, because the block above skips it
        // when, for example, only hasError changed.
        if ((0x40L & dirtyFlags) != 0L) {
            if (formModel != null) {
                // read formModel.inputText
                formModelInputText = formModel.inputText;
            }
            andOperation = true;
            updateLiveDataRegistration(1, formModelInputText);

            if (formModelInputText != null) {
                // read formModel.inputText.getValue()
                formModelInputTextGet = formModelInputText.getValue();
            }
            // An empty string still counts as present; only a null value keeps submit disabled.
            if (formModelInputTextGet == null) {
                andOperation = false;
            }
        } else {
            andOperation = false;
        }

        // read !ViewDataBinding.safeUnbox(formModel.hasError.getValue()) && ((formModel.inputText.getValue()) != (null))
        long submitFlags = 0x1bL & dirtyFlags;
        // Example: hasError false with inputText "" enables the button; hasError true, or
        // inputText null, disables it.
        if (submitFlags == 0L || !formModelNoError) {
            andOperation = false;
        }
        if ((0x1aL & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.inputField, formModelInputTextGet);
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // Added only on a full rebind, so the watcher is attached once per invalidateAll and
            // not on every text change.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, valueCallback);
        }
        if ((0x1cL & dirtyFlags) != 0L) {
            // errorText shows the value of hintText, not of hasError.
            TextViewBindingAdapter.setText(this.errorText, formModelHintTextGet);
        }
        if (submitFlags != 0L) {
            this.submitButton.setEnabled(andOperation);
        }
        // 0x19 leaves out the inputText bit, since the error state does not depend on the text.
        if ((dirtyFlags & 0x19L) != 0L) {
            this.inputLayout.setErrorEnabled(formModelHasError);
        }
    }
}
