/*
 * Concrete login form binding: it observes six LiveData fields of a LoginViewModel and writes them
 * into a submit button, two text inputs and three text input layouts. Two InverseBindingListeners
 * send the user's edits back to the model. setFormModel and the LiveData callbacks routed through
 * onFieldChange only set dirty bits and request a rebind. executeBindings later snapshots those
 * bits, re-registers the affected LiveData observers and updates only the matching views.
 * invalidateAll must run first, as the constructor does, because the text watchers are attached
 * only on a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.screening.LoginViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

/**
 * Binds a LoginViewModel's six LiveData fields to the login form, and pushes edits in the two text
 * inputs back into the model's email and password fields (first and last name).
 */
public class LoginFormBinding2 extends CategoryFormBindingBase {

    /**
     * Only exposed_dropdown is looked up by id, into slot 7 of the eight mapBindings slots; the
     * constructor casts it to AutoCompleteTextView.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    // Bit 7 requests a full rebind, bit 6 marks a new form model, bits 0-5 the observed LiveData fields
    public long dirtyFlags = -1L;


    static {
        viewIdToIndex.put(R.id.exposed_dropdown, 7);
    }

    /**
     * Runs when the user edits nameInput and passes the text to the model's email field (the first name). It does
     * nothing while the model or that field is null.
     */
    public InverseBindingListener firstFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String firstValue = TextViewBindingAdapter.getTextString(nameInput);
            final LoginViewModel viewModel = mFormModel;
            final boolean viewModelExists = viewModel != null;
            final boolean liveExists = viewModelExists && viewModel.getEmail() != null;
            if (liveExists) {
                viewModel.getEmail().setValue(firstValue);
            }
        }
    };

    /**
     * Same as the name watcher, for emailInput and the model's password field (the last name).
     */
    public InverseBindingListener secondFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String secondValue = TextViewBindingAdapter.getTextString(emailInput);
            final LoginViewModel viewModel = mFormModel;
            final boolean viewModelExists = viewModel != null;
            final boolean liveExists = viewModelExists && viewModel.getPassword() != null;
            if (liveExists) {
                viewModel.getPassword().setValue(secondValue);
            }
        }
    };


    public LoginFormBinding2(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, null, viewIdToIndex));
    }

    private LoginFormBinding2(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The local field count of 6 reserves one observer slot for each LiveData registered in
        // executeBindings, ids 0 to 5.
        super(_bindingComponent, _root, 6,
                (MaterialButton) bindings[6],
                (AutoCompleteTextView) bindings[7],
                (TextInputEditText) bindings[3],
                (TextInputEditText) bindings[5],
                (TextInputLayout) bindings[2],
                (TextInputLayout) bindings[4],
                (TextInputLayout) bindings[1]);
        // View tags are cleared after mapping, and the root is tagged with this binding before the
        // first invalidateAll.
        this.submitButton.setTag(null);
        this.nameInput.setTag(null);
        this.emailInput.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.categoryLayout.setTag(null);
        _root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }


    @Override
    public void setFormModel(LoginViewModel formModel) {
        this.mFormModel = formModel;
        // Bit 6 alone makes every field block in executeBindings run, because each mask (193, 194,
        // 196, 200, 208, 224) includes 64. A new model therefore re-reads and re-registers all six
        // LiveData fields.
        synchronized(this) {
            dirtyFlags |= 64;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0;
        boolean submitButtonEnabled = false;
        String nameInputTextString = null;
        String emailInputTextString = null;
        boolean nameLayoutErrorEnabled = false;
        boolean emailLayoutErrorEnabled = false;
        boolean categoryLayoutErrorEnabled = false;
        LiveData<Boolean> canSubmitLive = null;
        Boolean canSubmitBoolean = null;
        LiveData<String> secondValue = null;
        LiveData<String> firstValue = null;
        LiveData<Boolean> nameErrorLive = null;
        Boolean nameErrorBoolean = null;
        LiveData<Boolean> categoryErrorLive = null;
        Boolean categoryErrorBoolean = null;
        LiveData<Boolean> emailErrorLive = null;
        Boolean emailErrorBoolean = null;

        // Flags are taken and cleared under the same lock the setters and LiveData callbacks use,
        // so a change that arrives during this pass sets its bit again for the next one.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

        // A null model passes null to every updateLiveDataRegistration, which drops the old
        // observers. It also leaves both texts null and all booleans false.
        LoginViewModel formModelLocal = mFormModel;
        boolean formModelLocalExists = formModelLocal != null;

        // Each mask is 0xC0 plus one field bit. For example, 193 is 128 + 64 + 1, so the canSubmit
        // block runs on a full rebind, a new model or a canSubmit change. If only the password
        // LiveData fires, the flags are 0x2, only the 194 block runs, and only emailInput is
        // updated.
        if ((dirtyFlagsLocal & 0xFF) != 0) {
            if ((dirtyFlagsLocal & 193) != 0) {
                canSubmitLive = formModelLocalExists ? formModelLocal.getCanSubmit() : null;
                // Points observer slot 0 at the current canSubmit LiveData, so later changes reach
                // onFieldChange as local field 0.
                updateLiveDataRegistration(0, canSubmitLive);
                canSubmitBoolean = canSubmitLive != null ? canSubmitLive.getValue() : null;
                // safeUnbox maps a null value to false, so a LiveData with no value yet leaves the
                // button disabled.
                submitButtonEnabled = ViewDataBinding.safeUnbox(canSubmitBoolean);
            }
            if ((dirtyFlagsLocal & 194) != 0) {
                // The password LiveData feeds emailInput and the email LiveData feeds nameInput;
                // the watchers write back along the same pairing.
                secondValue = formModelLocalExists ? formModelLocal.getPassword() : null;
                updateLiveDataRegistration(1, secondValue);
                if (secondValue != null) {
                    emailInputTextString = secondValue.getValue();
                }
            }
            if ((dirtyFlagsLocal & 196) != 0) {
                firstValue = formModelLocalExists ? formModelLocal.getEmail() : null;
                updateLiveDataRegistration(2, firstValue);
                if (firstValue != null) {
                    nameInputTextString = firstValue.getValue();
                }
            }
            if ((dirtyFlagsLocal & 200) != 0) {
                // getEmailEmpty drives nameLayout, getPinEmpty drives categoryLayout and
                // getPasswordEmpty drives emailLayout, through slots 3, 4 and 5.
                nameErrorLive = formModelLocalExists ? formModelLocal.getEmailEmpty() : null;
                updateLiveDataRegistration(3, nameErrorLive);
                nameErrorBoolean = nameErrorLive != null ? nameErrorLive.getValue() : null;
                nameLayoutErrorEnabled = ViewDataBinding.safeUnbox(nameErrorBoolean);
            }
            if ((dirtyFlagsLocal & 208) != 0) {
                categoryErrorLive = formModelLocalExists ? formModelLocal.getPinEmpty() : null;
                updateLiveDataRegistration(4, categoryErrorLive);
                categoryErrorBoolean = categoryErrorLive != null ? categoryErrorLive.getValue() : null;
                categoryLayoutErrorEnabled = ViewDataBinding.safeUnbox(categoryErrorBoolean);
            }
            if ((dirtyFlagsLocal & 224) != 0) {
                emailErrorLive = formModelLocalExists ? formModelLocal.getPasswordEmpty() : null;
                updateLiveDataRegistration(5, emailErrorLive);
                emailErrorBoolean = emailErrorLive != null ? emailErrorLive.getValue() : null;
                emailLayoutErrorEnabled = ViewDataBinding.safeUnbox(emailErrorBoolean);
            }
        }

        if ((dirtyFlagsLocal & 193) != 0) {
            this.submitButton.setEnabled(submitButtonEnabled);
        }
        if ((dirtyFlagsLocal & 196) != 0) {
            TextViewBindingAdapter.setText(nameInput, nameInputTextString);
        }
        // Watchers are attached only on a full rebind, so setFormModel keeps the same listeners.
        // Because they read mFormModel at edit time, they follow a new model without being
        // reattached.
        if ((dirtyFlagsLocal & 0x80) != 0) {
            TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, firstFieldWatcher);
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, secondFieldWatcher);
        }
        if ((dirtyFlagsLocal & 194) != 0) {
            TextViewBindingAdapter.setText(emailInput, emailInputTextString);
        }
        if ((dirtyFlagsLocal & 200) != 0) {
            this.nameLayout.setErrorEnabled(nameLayoutErrorEnabled);
        }
        if ((dirtyFlagsLocal & 224) != 0) {
            this.emailLayout.setErrorEnabled(emailLayoutErrorEnabled);
        }
        if ((dirtyFlagsLocal & 208) != 0) {
            this.categoryLayout.setErrorEnabled(categoryLayoutErrorEnabled);
        }
    }


    /**
     * Slot ids match the updateLiveDataRegistration calls: 0 canSubmit, 1 password, 2 email, 3
     * emailEmpty, 4 pinEmpty, 5 passwordEmpty. Each handler sets the bit of the same number and
     * returns true, which tells the base class to schedule a rebind. An unknown slot returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFormModelCanSubmit((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeFormModelEmail((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeFormModelName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeFormModelNameError((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeFormModelCategoryError((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeFormModelEmailError((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFormModelCanSubmit(androidx.lifecycle.LiveData formModelCanSubmit, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelEmail(androidx.lifecycle.MutableLiveData<String> formModelEmail, int fieldId) {
        // Serves slot 1, the password LiveData, and sets bit 1 (0x2), which the 194 mask picks up.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelName(androidx.lifecycle.MutableLiveData<String> formModelName, int fieldId) {
        // Serves slot 2, the email LiveData, and sets bit 2 (0x4) for the 196 mask.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelNameError(LiveData<Boolean> formModelNameError, int fieldId) {
        // Serves slot 3, the getEmailEmpty LiveData; bit 3 (0x8) falls under mask 200.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelCategoryError(LiveData<Boolean> formModelCategoryError, int fieldId) {
        // Serves slot 4, the getPinEmpty LiveData; bit 4 (0x10) falls under mask 208.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFormModelEmailError(LiveData<Boolean> formModelEmailError, int fieldId) {
        // Serves slot 5, the getPasswordEmpty LiveData; bit 5 (0x20) falls under mask 224.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with bit 7 only, which every mask includes, so every block runs and
        // the watchers are attached.
        synchronized(this) {
            dirtyFlags = 0x80;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 42 is handled, as the form model; any other id returns false.
        if (42 == variableId) setFormModel((LoginViewModel) variable);
        else return false;
        return true;
    }
}
