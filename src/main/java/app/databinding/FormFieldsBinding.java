/*
 * Binds an edit form two ways to a ScreeningFormViewModel. Nine LiveData fields of the view model
 * drive the text, visibility, error state and enabled state of the form's views. Three text
 * watchers write typed text back into three of those LiveData. Setting the view model, or any
 * change to an observed LiveData, sets a bit in dirtyFlags. executeBindings then fetches each
 * dirty LiveData, re-registers it in its observer slot, unboxes its value and applies it only to
 * the views that depend on it. The text watchers are attached on the full rebind that
 * invalidateAll schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.screening.ScreeningFormViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

public class FormFieldsBinding extends EditFormBinding  {

    /**
     * Only the dropdown is listed here, at slot 11; it is handed to the superclass, but nothing in
     * executeBindings writes to it.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.exposed_dropdown, 11);
    }

    // Bits 0-8: the view model's LiveData fields, bit 9: the view model, bit 10: full rebind
    public long dirtyFlags = -1L;

    public FormFieldsBinding(DataBindingComponent component, View root) {
        // Twelve slots, 0 to 11, matching the indices read in the private constructor.
        this(component, root, mapBindings(component, root, 12, null, viewIdMap));
    }

    private FormFieldsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 9 passed to the superclass is the number of observed field slots, which matches the
        // nine cases of onFieldChange.
        super(component, root, 9, (ConstraintLayout) bindings[0],
                (TextInputEditText) bindings[3],
                (AutoCompleteTextView) bindings[11],
                (TextInputEditText) bindings[5],
                (TextView) bindings[8],
                (TextInputEditText) bindings[7],
                (MaterialButton) bindings[10],
                (TextInputLayout) bindings[2],
                (TextInputLayout) bindings[4],
                (TextInputLayout) bindings[6],
                (TextInputLayout) bindings[1],
                (MaterialButton) bindings[9]);

        // Clears the tags of every bound view except the dropdown, whose slot comes from
        // viewIdMap.
        this.rootLayout.setTag(null);
        this.nameInput.setTag(null);
        this.descriptionInput.setTag(null);
        this.titleText.setTag(null);
        this.noteInput.setTag(null);
        this.saveButton.setTag(null);
        this.nameLayout.setTag(null);
        this.typeLayout.setTag(null);
        this.descriptionLayout.setTag(null);
        this.noteLayout.setTag(null);
        this.cancelButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x400, which every mask in executeBindings includes, so the next
                // pass recomputes all views and also attaches the text watchers.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ScreeningFormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is part of every per-field mask, so a new view model refetches all nine
            // LiveData and moves each observer slot to the new instances.
            dirtyFlags |= 0x200L;
        }
        // The property id sent here is the same id that setVariable routes to this setter.
        notifyPropertyChanged(36);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot index matches the first argument of an updateLiveDataRegistration call in
        // executeBindings, and slot n sets bit 1 shifted left by n; for example slot 5, canSubmit,
        // sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubmitEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelFirstName((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelFirstNameValid((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelTypeBIsStaff((MediatorLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelTypeAIsStaff((MediatorLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelCanSubmit((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelTypeA((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeViewModelTypeB((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeViewModelRoleValid((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the field dirty; any other id returns false and leaves dirtyFlags
     * unchanged. The other eight handlers below follow the same pattern with their own bit.
     */
    private boolean onChangeViewModelSubmitEnabled(MediatorLiveData<Boolean> ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(MutableLiveData<String> ViewModelFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstNameValid(LiveData<Boolean> ViewModelFirstNameValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypeBIsStaff(MediatorLiveData<Boolean> ViewModelTypeBIsStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypeAIsStaff(MediatorLiveData<Boolean> ViewModelTypeAIsStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanSubmit(MutableLiveData<Boolean> ViewModelCanSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypeA(MutableLiveData<String> ViewModelTypeA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypeB(MutableLiveData<String> ViewModelTypeB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoleValid(LiveData<Boolean> ViewModelRoleValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears dirtyFlags under the lock; bits set by onFieldChange or
        // setViewModel during this pass stay in the field for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // All values default to null or false. With no view model, every text is cleared, every
        // error flag is off, cancelButton is disabled and the canSubmit-driven views end up GONE.
        ScreeningFormViewModel viewModel = this.mViewModel;
        String viewModelFirstNameGetValue = null;
        String viewModelTypeAGetValue = null;
        String viewModelTypeBGetValue = null;
        boolean viewModelSubmitEnabledGetValue = false;
        boolean viewModelFirstNameValidGetValue = false;
        boolean viewModelTypeBIsStaffGetValue = false;
        boolean viewModelTypeAIsStaffGetValue = false;
        boolean viewModelRoleValidGetValue = false;
        int viewModelCanSubmitVisibility = 0;

        // 0x7ff covers bits 0 to 10, so this block runs for any pending change.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Runs when submitEnabled changed (0x1), the view model changed (0x200) or a full
            // rebind is pending (0x400); each block below pairs its own field bit with the same
            // two bits.
            if ((dirtyFlags & 0x601L) != 0) {
                LiveData<Boolean> viewModelSubmitEnabled = null;
                if (viewModel != null) {
                    // read viewModel.submitEnabled
                    viewModelSubmitEnabled = viewModel.getSubmitEnabled();
                }
                // Points observer slot 0 at the LiveData just read, which may be a different
                // instance after a view-model change, so later updates to it arrive as
                // onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelSubmitEnabled);
                // A null LiveData or a null value unboxes to false.
                viewModelSubmitEnabledGetValue = ViewDataBinding.safeUnbox(
                        viewModelSubmitEnabled != null ? viewModelSubmitEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x602L) != 0) {
                LiveData<String> viewModelFirstName = null;
                if (viewModel != null) {
                    // read viewModel.firstName
                    viewModelFirstName = viewModel.getFirstName();
                }
                updateLiveDataRegistration(1, viewModelFirstName);
                // A null LiveData leaves the text null, which clears nameInput below.
                if (viewModelFirstName != null) {
                    viewModelFirstNameGetValue = viewModelFirstName.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Boolean> viewModelFirstNameValid = null;
                if (viewModel != null) {
                    // read viewModel.firstNameValid
                    viewModelFirstNameValid = viewModel.getFirstNameValid();
                }
                updateLiveDataRegistration(2, viewModelFirstNameValid);
                viewModelFirstNameValidGetValue = ViewDataBinding.safeUnbox(
                        viewModelFirstNameValid != null ? viewModelFirstNameValid.getValue() : null);
            }
            // Slots 3 and 4 are read in the reverse order of their bits; the order does not matter
            // because each block touches only its own locals.
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<Boolean> viewModelTypeBIsStaff = null;
                if (viewModel != null) {
                    // read viewModel.typeBIsStaff
                    viewModelTypeBIsStaff = viewModel.getTypeBIsStaff();
                }
                updateLiveDataRegistration(3, viewModelTypeBIsStaff);
                viewModelTypeBIsStaffGetValue = ViewDataBinding.safeUnbox(
                        viewModelTypeBIsStaff != null ? viewModelTypeBIsStaff.getValue() : null);
            }
            if ((dirtyFlags & 0x610L) != 0) {
                LiveData<Boolean> viewModelTypeAIsStaff = null;
                if (viewModel != null) {
                    // read viewModel.typeAIsStaff
                    viewModelTypeAIsStaff = viewModel.getTypeAIsStaff();
                }
                updateLiveDataRegistration(4, viewModelTypeAIsStaff);
                viewModelTypeAIsStaffGetValue = ViewDataBinding.safeUnbox(
                        viewModelTypeAIsStaff != null ? viewModelTypeAIsStaff.getValue() : null);
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<Boolean> viewModelCanSubmit = null;
                if (viewModel != null) {
                    // read viewModel.canSubmit
                    viewModelCanSubmit = viewModel.getCanSubmit();
                }
                updateLiveDataRegistration(5, viewModelCanSubmit);
                // Example: canSubmit holding true gives View.VISIBLE; false, null or a missing
                // view model gives View.GONE for the five views updated under the canSubmit mask
                // below.
                boolean viewModelCanSubmitGetValue = ViewDataBinding.safeUnbox(
                        viewModelCanSubmit != null ? viewModelCanSubmit.getValue() : null);
                if ((dirtyFlags & 0x620L) != 0) {
                    if (viewModelCanSubmitGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                viewModelCanSubmitVisibility = viewModelCanSubmitGetValue ? View.VISIBLE : View.GONE;
            }
            // typeA and typeB are read the same way as firstName; their values go to
            // descriptionInput and noteInput.
            if ((dirtyFlags & 0x640L) != 0) {
                LiveData<String> viewModelTypeA = null;
                if (viewModel != null) {
                    // read viewModel.typeA
                    viewModelTypeA = viewModel.getTypeA();
                }
                updateLiveDataRegistration(6, viewModelTypeA);
                if (viewModelTypeA != null) {
                    viewModelTypeAGetValue = viewModelTypeA.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                LiveData<String> viewModelTypeB = null;
                if (viewModel != null) {
                    // read viewModel.typeB
                    viewModelTypeB = viewModel.getTypeB();
                }
                updateLiveDataRegistration(7, viewModelTypeB);
                if (viewModelTypeB != null) {
                    viewModelTypeBGetValue = viewModelTypeB.getValue();
                }
            }
            // 0x700 is bit 8, roleValid, plus the view-model and full-rebind bits.
            if ((dirtyFlags & 0x700L) != 0) {
                LiveData<Boolean> viewModelRoleValid = null;
                if (viewModel != null) {
                    // read viewModel.roleValid
                    viewModelRoleValid = viewModel.getRoleValid();
                }
                updateLiveDataRegistration(8, viewModelRoleValid);
                viewModelRoleValidGetValue = ViewDataBinding.safeUnbox(
                        viewModelRoleValid != null ? viewModelRoleValid.getValue() : null);
            }
        }
        // View updates are applied only for the bits that changed, so a change to firstName alone,
        // bit 0x2, rewrites nameInput and nothing else.
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, viewModelFirstNameGetValue);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The watchers are attached only when the full-rebind bit is set, which invalidateAll
            // does, not on every field change.
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, textOneListener);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, textTwoListener);
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, textThreeListener);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionInput, viewModelTypeAGetValue);
        }
        // canSubmit controls these five views; nameInput, nameLayout and cancelButton are not
        // touched by it.
        if ((dirtyFlags & 0x620L) != 0) {
            this.titleText.setVisibility(viewModelCanSubmitVisibility);
            this.saveButton.setVisibility(viewModelCanSubmitVisibility);
            this.typeLayout.setVisibility(viewModelCanSubmitVisibility);
            this.descriptionLayout.setVisibility(viewModelCanSubmitVisibility);
            this.noteLayout.setVisibility(viewModelCanSubmitVisibility);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.noteInput, viewModelTypeBGetValue);
        }
        // Each layout's error state takes the unboxed Boolean as is: firstNameValid drives
        // nameLayout, typeAIsStaff typeLayout, typeBIsStaff descriptionLayout and roleValid
        // noteLayout.
        if ((dirtyFlags & 0x604L) != 0) {
            this.nameLayout.setErrorEnabled(viewModelFirstNameValidGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.typeLayout.setErrorEnabled(viewModelTypeAIsStaffGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.descriptionLayout.setErrorEnabled(viewModelTypeBIsStaffGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.noteLayout.setErrorEnabled(viewModelRoleValidGetValue);
        }
        // cancelButton's enabled state follows submitEnabled; a null value disables it.
        if ((dirtyFlags & 0x601L) != 0) {
            this.cancelButton.setEnabled(viewModelSubmitEnabledGetValue);
        }
    }
    /**
     * Runs when nameInput's text changes and stores the text in firstName. That fires
     * onFieldChange case 1, sets bit 0x2 and schedules nameInput to be set from firstName on the
     * next pass. With no view model or a null firstName, the typed text is dropped.
     */
    public InverseBindingListener textOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            // The view model is read when the text changes, not captured at construction, so the
            // listener follows any later setViewModel call.
            ScreeningFormViewModel viewModel = FormFieldsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelFirstName = viewModel.getFirstName();
                if (viewModelFirstName != null) {
                    viewModelFirstName.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same round trip for descriptionInput and typeA: the write comes back through slot 6 and bit
     * 0x40.
     */
    public InverseBindingListener textTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.typeA.getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(descriptionInput);
            ScreeningFormViewModel viewModel = FormFieldsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTypeA = viewModel.getTypeA();
                if (viewModelTypeA != null) {
                    viewModelTypeA.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same round trip for noteInput and typeB, through slot 7 and bit 0x80.
     */
    public InverseBindingListener textThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.typeB.getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(noteInput);
            ScreeningFormViewModel viewModel = FormFieldsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTypeB = viewModel.getTypeB();
                if (viewModelTypeB != null) {
                    viewModelTypeB.setValue(callbackArg_0);
                }
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 36 is accepted; every other id returns false without touching the binding.
        if (36 == variableId) {
            setViewModel((ScreeningFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
