/*
 * Two-way binding between a temperature picker layout and TempPickerViewModel. executeBindings
 * shows the view model's temperature text in the input field and moves the seek bar to its
 * temperature LiveData. It re-registers both LiveData objects, so later changes raise bits 1 and 2
 * through onFieldChange, and mboundView4androidProgressAttrChanged writes seek bar moves back into
 * the temperature. Dirty bits are 1 for the text, 2 for the temperature, 4 for a new view model
 * and 8 for a full refresh, and each view update runs only when a bit that can affect it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerViewModel;

public class TempPickerBinding2 extends TempPickerBinding {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the done and back buttons are found by id, at slots 3 and 4; the seek bar and the
        // input sit at slots 1 and 2.
        sViewsWithIds.put(R.id.done_button, 3);
        sViewsWithIds.put(R.id.back_button, 4);
    }

    public TempPickerBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    // Views are mapped once and handed on, so the super call can use them
    private TempPickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives one LiveData observer slot each, 0 for the temperature text
        // and 1 for the temperature.
        super(bindingComponent, root, 2, (ImageButton) bindings[4], (MaterialButton) bindings[3], (TextInputEditText) bindings[2], (AppCompatSeekBar) bindings[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tempInput.setTag(null);
        this.tempSeekBar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String temperatureText;
        int progress;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TempPickerViewModel tempPickerViewModel = this.mViewModel;
        // Mask 15 is every bit, 13 is bits 1, 4 and 8 for the text, and 14 is bits 2, 4 and 8 for
        // the temperature. For example, a change to only the temperature LiveData raises bit 2, so
        // 14 matches but 13 doesn't, and the input text is left alone.
        long viewModelDirty = dirtyFlags & 15;
        if (viewModelDirty != 0) {
            long textDirty = dirtyFlags & 13;
            if (textDirty != 0) {
                LiveData<String> textLive = tempPickerViewModel != null ? tempPickerViewModel.getTemperatureText() : null;
                // Points observer slot 0 at the current view model's LiveData; with no view model,
                // null is passed and the previous LiveData is no longer observed.
                updateLiveDataRegistration(0, textLive);
                temperatureText = textLive != null ? textLive.getValue() : null;
            } else {
                temperatureText = null;
            }
            if ((dirtyFlags & 14) != 0) {
                LiveData<Integer> temperatureLive = tempPickerViewModel != null ? tempPickerViewModel.getTemperature() : null;
                updateLiveDataRegistration(1, temperatureLive);
                Integer temperature = temperatureLive != null ? temperatureLive.getValue() : null;
                // A missing view model, LiveData or value all fall back to progress 0.
                progress = temperature != null ? temperature : 0;
            } else {
                progress = 0;
            }
        } else {
            temperatureText = null;
            progress = 0;
        }
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.tempInput, temperatureText);
        }
        // Skipping setProgress when the bar already shows the value ends a loop: a drag writes the
        // temperature, the LiveData change raises bit 2, and the rebind would otherwise set the
        // same progress again.
        if ((dirtyFlags & 14) != 0 && progress != this.tempSeekBar.getProgress()) {
            this.tempSeekBar.setProgress(progress);
        }
        // The change listener is installed only on a full refresh (bit 8), not on every data
        // change.
        if ((dirtyFlags & 8) != 0) {
            SeekBar seekBar = this.tempSeekBar;
            InverseBindingListener progressListener = this.mboundView4androidProgressAttrChanged;
            // When the field is null the listener is removed; otherwise the inverse listener is
            // passed as the attribute-changed callback, so every progress change calls it, and the
            // other three callbacks are null.
            if (progressListener == null) {
                seekBar.setOnSeekBarChangeListener(null);
            } else {
                SeekBarBindingAdapter.setOnSeekBarChangeListener(seekBar, null, null, null, progressListener);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Bit 8 alone matches masks 13, 14 and 15, so one full pass sets the text and the progress and
     * installs the seek bar listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Case 0 is the temperature text LiveData and case 1 is the temperature; only field id 0 marks
     * bit 1 or 2, and any other id is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                LiveData temperatureText = (LiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            }
            case 1: {
                androidx.lifecycle.MutableLiveData temperature = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Accepts only variable id 39, the same id setViewModel announces, and returns false for every
     * other id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setViewModel((TempPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 4 falls inside masks 13, 14 and 15, so a new view model refreshes both views and
     * re-registers both LiveData observers.
     */
    @Override
    public void setViewModel(TempPickerViewModel tempPickerViewModel) {
        this.mViewModel = tempPickerViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    // Writes the seek bar's progress back into the view model
    public InverseBindingListener mboundView4androidProgressAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // With no view model or no temperature LiveData, the move is dropped; setValue must
            // run on the main thread, which is where seek bar callbacks arrive.
            int progress = TempPickerBinding2.this.tempSeekBar.getProgress();
            TempPickerViewModel viewModel = TempPickerBinding2.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Integer> temperature = viewModel.getTemperature();
                if (temperature != null) {
                    temperature.setValue(progress);
                }
            }
        }
    };
}
