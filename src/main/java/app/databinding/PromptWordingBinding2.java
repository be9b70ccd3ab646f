/*
 * Keeps a prompt text and an editable wording field in step with the wording LiveData of a
 * PromptWordingPreferenceViewModel, in both directions. setViewModel() or a change of that
 * LiveData sets a dirty bit and requests a rebind. executeBindings() then reads the wording,
 * formats it into the prompt and writes it into both views. Typing into the input flows back
 * through promptTextCallback into the same LiveData, which starts another pass. mDirtyFlags is the
 * shared state, and it is read and cleared under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreferenceViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PromptWordingBinding2 extends PromptWordingBinding {

    /**
     * Maps views that carry no binding expression, by id, to slots 3, 4 and 5 of the six-slot
     * array that the constructor reads.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Writes the edited wording back into the view model
    public InverseBindingListener promptTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the view model at the moment of each edit, so edits go to whichever model is
            // set at that time. With no model or no wording LiveData, the edit is dropped.
            String wording = TextViewBindingAdapter.getTextString(wordingInput);
            PromptWordingPreferenceViewModel viewModel_ = viewModel;
            if (viewModel_ != null) {
                MutableLiveData<String> wordingValue_ = viewModel_.getWording();
                if (wordingValue_ != null) {
                    wordingValue_.setValue(wording);
                }
            }
        }
    };
    static {
        viewIdMap.put(R.id.input_layout, 3);
        viewIdMap.put(R.id.save_button, 4);
        viewIdMap.put(R.id.cancel_button, 5);
    }
    /**
     * -1 marks every flag dirty. The constructor's call to invalidateAll() replaces it with 4 before the first
     * pass.
     */
    public long mDirtyFlags = -1L;

    public PromptWordingBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array: slot 0 is the root ConstraintLayout, slots 1 and 2
        // are the tagged TextView and TextInputEditText, and slots 3 to 5 come from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                null, PromptWordingBinding2.viewIdMap));
    }

    private PromptWordingBinding2(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[5]
                , (TextView) bindings[1]
                , (TextInputEditText) bindings[2]
                , (TextInputLayout) bindings[3]
                , (MaterialButton) bindings[4]
        );
        this.promptText.setTag(null);
        this.wordingInput.setTag(null);
        ((ConstraintLayout) bindings[0])
                .setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a bit set by a setter or a LiveData
        // change during this pass is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelWordingGetValue = null;
        String promptTextFormatted = null;
        MutableLiveData<String> viewModelWording = null;
        PromptWordingPreferenceViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 7) != 0) {
            // read viewModel.wording
            viewModelWording = (viewModel != null) ? viewModel.getWording() : null;
            // This registers wording as local field 0, the single field counted by the 1 passed to
            // the super constructor. Its changes come back through onFieldChange() with localFieldId 0. A null
            // view model registers null here.
            updateLiveDataRegistration(0, viewModelWording);

            if (viewModelWording != null) {
                // read viewModel.wording.getValue()
                viewModelWordingGetValue = viewModelWording.getValue();
            }

            // Reads the format string from resources on every pass and fills it with the fixed
            // text dd-mm-yyyy and the wording value. The wording value is null when the model, its
            // LiveData or its value is null. A wording change therefore re-renders the prompt
            // while the user types.
            promptTextFormatted = String.format(promptText.getResources().getString(R.string.screening_submit_positive_prompt),
                    "dd-mm-yyyy", viewModelWordingGetValue);
        }
        // Both views update on any of the three bits. Writing back the value the input has just
        // sent is harmless, because TextViewBindingAdapter.setText skips text that equals what the
        // view already shows.
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.promptText, promptTextFormatted);
            TextViewBindingAdapter.setText(this.wordingInput, viewModelWordingGetValue);
        }
        // Only invalidateAll() sets flag 4, so the text watcher is attached on the first pass and after invalidateAll().
        // It is not attached on a wording or view model change.
        if ((dirtyFlags & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.wordingInput, null, null, null, promptTextCallback);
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
            // Assigns 4 instead of OR-ing it in. Bit 4 lies inside mask 7, so the next pass
            // rewrites both views and also attaches the watcher.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWording((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWording(MutableLiveData<String> ViewModelWording, int fieldId) {
        // LiveData changes arrive with fieldId 0. Any other id leaves the flags untouched and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PromptWordingPreferenceViewModel Variable) {
        // Bit 2 makes the next pass read and register the new model's wording. The text watcher is
        // not attached again, because the callback looks up viewModel at each edit.
        this.viewModel = Variable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.wording
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 42 matches the id passed to notifyPropertyChanged() in setViewModel(). Any other id
        // returns false, and a value of another type throws ClassCastException.
        if (42 == variableId) setViewModel((PromptWordingPreferenceViewModel) variable);
        else return false;
        return true;
    }
}
