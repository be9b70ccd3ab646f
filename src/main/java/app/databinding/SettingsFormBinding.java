/*
 * Binds a password form to a ConfirmPasswordViewModel in both directions. Five LiveData values
 * drive two text fields, the save button's enabled state and the error state of two input layouts,
 * while two text watchers write typed text back into the model. setModel() and each LiveData
 * change set a dirty bit and request a rebind. executeBindings() copies and clears mDirtyFlags
 * under the lock and refreshes only the views whose masks meet the copied bits. Each LiveData is
 * registered under a fixed local id, which onFieldChange() maps back to its bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import app.screening.ConfirmPasswordViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SettingsFormBinding extends InputFormBinding {

    // Writes the edited text of nameInput back into model.confirmPassword
    public InverseBindingListener primaryTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Looks up mModel at each edit, so after setModel() the text goes to the new model
            // without attaching the watcher again. With no model or no LiveData, the edit is
            // dropped.
            String nameInputGetText = TextViewBindingAdapter.getTextString(nameInput);
            ConfirmPasswordViewModel modelModel = mModel;
            if (modelModel != null) {
                MutableLiveData<String> modelConfirmPasswordValue = modelModel.getConfirmPassword();
                if (modelConfirmPasswordValue != null) {
                    modelConfirmPasswordValue.setValue(nameInputGetText);
                }
            }
        }
    };
    // Writes the edited text of valueInput back into model.newPassword
    public InverseBindingListener secondaryTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writing newPassword here brings onFieldChange() id 0 and a pass that writes the same
            // text back into valueInput. setText leaves the view alone because the text is
            // unchanged.
            String valueInputGetText = TextViewBindingAdapter.getTextString(valueInput);
            ConfirmPasswordViewModel modelModel = mModel;
            if (modelModel != null) {
                MutableLiveData<String> modelNewPasswordValue = modelModel.getNewPassword();
                if (modelNewPasswordValue != null) {
                    modelNewPasswordValue.setValue(valueInputGetText);
                }
            }
        }
    };
    /**
     * -1 marks every flag dirty until the constructor's call to invalidateAll() sets it to 64 (0x40).
     */
    public long mDirtyFlags = -1L;

    public SettingsFormBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // With no view id map, all six slots come from binding tags: slot 0 is the root
        // ConstraintLayout, and slots 1 to 5 hold the two layouts, the two inputs and the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                null, null));
    }

    private SettingsFormBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (TextInputEditText) bindings[4]
                , (TextInputEditText) bindings[2]
                , (MaterialButton) bindings[5]
                , (TextInputLayout) bindings[3]
                , (TextInputLayout) bindings[1]
        );
        this.nameInput.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.valueInput.setTag(null);
        this.saveButton.setTag(null);
        this.nameLayout.setTag(null);
        this.valueLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a bit set by a LiveData change during this
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelNewPasswordGetValue = null;
        boolean modelNewPasswordValidGetValue = false;
        boolean modelSubmitEnabledGetValue = false;
        boolean modelConfirmPasswordValidGetValue = false;
        String modelConfirmPasswordGetValue = null;
        ConfirmPasswordViewModel model = this.mModel;
        // Mask 0x7f covers every bit. Each sub-mask pairs one value's bit with 0x20 and 0x40, so a
        // new model or the first pass rereads and registers all five values again.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: typing a new password sets only 0x1. 0x1 & 0x61 is nonzero while 0x62,
            // 0x64, 0x68 and 0x70 each give 0, so only newPassword is reread and only valueInput
            // is rewritten.
            if ((dirtyFlags & 0x61L) != 0) {
                // read model.newPassword
                LiveData<String> modelNewPassword = (model != null) ? model.getNewPassword() : null;
                // Local ids 0 to 4 must match the cases in onFieldChange() and the count 5 passed to the super
                // constructor. Moving one means moving its case too. A null model registers null.
                updateLiveDataRegistration(0, modelNewPassword);
                if (modelNewPassword != null) {
                    // read model.newPassword.getValue()
                    modelNewPasswordGetValue = modelNewPassword.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // read model.newPasswordValid
                LiveData<Boolean> modelNewPasswordValid = (model != null) ? model.getNewPasswordValid() : null;
                updateLiveDataRegistration(1, modelNewPasswordValid);
                // safeUnbox turns a null Boolean into false, so a missing model, LiveData or value
                // leaves the button disabled and the error display off.
                modelNewPasswordValidGetValue = ViewDataBinding.safeUnbox(
                        (modelNewPasswordValid != null) ? modelNewPasswordValid.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read model.submitEnabled
                LiveData<Boolean> modelSubmitEnabled = (model != null) ? model.getSubmitEnabled() : null;
                updateLiveDataRegistration(2, modelSubmitEnabled);
                modelSubmitEnabledGetValue = ViewDataBinding.safeUnbox(
                        (modelSubmitEnabled != null) ? modelSubmitEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // read model.confirmPasswordValid
                LiveData<Boolean> modelConfirmPasswordValid = (model != null) ? model.getConfirmPasswordValid() : null;
                updateLiveDataRegistration(3, modelConfirmPasswordValid);
                modelConfirmPasswordValidGetValue = ViewDataBinding.safeUnbox(
                        (modelConfirmPasswordValid != null) ? modelConfirmPasswordValid.getValue() : null);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                // read model.confirmPassword
                LiveData<String> modelConfirmPassword = (model != null) ? model.getConfirmPassword() : null;
                updateLiveDataRegistration(4, modelConfirmPassword);
                if (modelConfirmPassword != null) {
                    // read model.confirmPassword.getValue()
                    modelConfirmPasswordGetValue = modelConfirmPassword.getValue();
                }
            }
        }
        // nameInput shows confirmPassword, which matches primaryTextCallback writing its text back
        // to confirmPassword.
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, modelConfirmPasswordGetValue);
        }
        // Only invalidateAll() sets 0x40, so both text watchers are attached on the first pass and not on
        // later value changes.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, primaryTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, secondaryTextCallback);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.valueInput, modelNewPasswordGetValue);
        }
        // The button follows submitEnabled, which changes only through its LiveData. This binding
        // never writes it.
        if ((dirtyFlags & 0x64L) != 0) {
            this.saveButton.setEnabled(modelSubmitEnabledGetValue);
        }
        // Pairs confirmPasswordValid with nameLayout and newPasswordValid with valueLayout, and
        // passes each Boolean straight to setErrorEnabled.
        if ((dirtyFlags & 0x68L) != 0) {
            this.nameLayout.setErrorEnabled(modelConfirmPasswordValidGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.valueLayout.setErrorEnabled(modelNewPasswordValidGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x40 instead of OR-ing it in. 0x40 lies in every sub-mask, so the next pass
            // refreshes all views and attaches both watchers.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Each case must keep the id used for the same value's updateLiveDataRegistration call in
        // executeBindings().
        switch (localFieldId) {
            case 0 :
                return onChangeModelNewPassword((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeModelNewPasswordValid((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeModelSubmitEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeModelConfirmPasswordValid((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeModelConfirmPassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelNewPassword(final MutableLiveData<String> ModelNewPassword, int fieldId) {
        // Returning true tells the library a rebind is needed. The other handlers differ only in
        // the bit they set: 0x2, 0x4, 0x8 and 0x10 for ids 1 to 4.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelNewPasswordValid(final MutableLiveData<Boolean> ModelNewPasswordValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSubmitEnabled(final androidx.lifecycle.LiveData<Boolean> ModelSubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelConfirmPasswordValid(final MutableLiveData<Boolean> ModelConfirmPasswordValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelConfirmPassword(final MutableLiveData<String> ModelConfirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 16 matches notifyPropertyChanged(16) in setModel(). Other ids return false.
        if (16 == variableId) {
            setModel((ConfirmPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ConfirmPasswordViewModel Variable) {
        this.mModel = Variable;
        synchronized(this) {
            // Bit 0x20 lies in all five sub-masks, so the next pass reads and registers every
            // LiveData of the new model. A null model registers null at each id, so the old
            // model's values no longer reach this binding.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): model.newPassword
        flag 1 (0x2L): model.newPasswordValid
        flag 2 (0x4L): model.submitEnabled
        flag 3 (0x8L): model.confirmPasswordValid
        flag 4 (0x10L): model.confirmPassword
        flag 5 (0x20L): model
        flag 6 (0x40L): null
    flag mapping end*/
}
