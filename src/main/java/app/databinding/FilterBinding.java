/*
 * Binds a filter form to a FilterViewModel. executeBindings reads nine LiveData values from the
 * view model and writes them into the text, enabled state and visibility of eight views. Each
 * LiveData owns a slot (0 to 8) and a dirty bit (0x1 to 0x100), and onFieldChange sets that bit
 * when the value changes. setViewModel sets 0x200 and invalidateAll sets 0x400. executeBindings
 * snapshots and clears the bits, then refreshes only the properties whose own bit or 0x600 is set,
 * so a single LiveData change rewrites a single view property.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.form.FilterViewModel;

public class FilterBinding extends TeamFormBinding  {

    /**
     * Ids of the views this class never writes, at slots 8 to 16. Slot 0 is the root scroll view,
     * and slots 1 to 7 are the bound inputs and the save button.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_header, 8);
        sViewsWithIds.put(R.id.sy_input, 9);
        sViewsWithIds.put(R.id.date_input, 10);
        sViewsWithIds.put(R.id.activity_input, 11);
        sViewsWithIds.put(R.id.grade_input, 12);
        sViewsWithIds.put(R.id.status_input, 13);
        sViewsWithIds.put(R.id.order_header, 14);
        sViewsWithIds.put(R.id.sort_input, 15);
        sViewsWithIds.put(R.id.view_button, 16);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x400 before
     * the first pass.
     */
    public long mDirtyFlags = -1L;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        // 17 slots cover the root, the seven bound views and the nine id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private FilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the LiveData slot count, one per view model value observed in executeBindings.
        super(bindingComponent, root, 9, (MultiAutoCompleteTextView) bindings[3], (TextInputLayout) bindings[11],
                (TextInputEditText) bindings[2], (TextInputLayout) bindings[10], (TextView) bindings[8],
                (AutoCompleteTextView) bindings[4], (TextInputLayout) bindings[12], (NestedScrollView) bindings[0],
                (TextView) bindings[14], (MaterialButton) bindings[7], (AutoCompleteTextView) bindings[6],
                (TextInputLayout) bindings[15], (AutoCompleteTextView) bindings[5], (TextInputLayout) bindings[13],
                (AutoCompleteTextView) bindings[1], (TextInputLayout) bindings[9], (MaterialButton) bindings[16]);
        // Clears the tags that marked the bound views in the layout, then stores this binding on
        // the root under the dataBinding id.
        this.tagsInput.setTag(null);
        this.noteInput.setTag(null);
        this.roleDropdown.setTag(null);
        this.scrollContainer.setTag(null);
        this.saveButton.setTag(null);
        this.teamDropdown.setTag(null);
        this.dateDropdown.setTag(null);
        this.statusDropdown.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Requests the first pass with only 0x400 set. Without a view model, that pass registers
        // null in every slot and writes null text, false enabled states and visibility 8 for the
        // save button.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(FilterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing the bits under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        FilterViewModel viewModel = this.mViewModel;
        String viewModelNoteTextGet;
        String viewModelStatusTextGet;
        boolean viewModelTagsEnabledGet;
        boolean viewModelStatusEnabledGet;
        String viewModelRoleTextGet;
        String viewModelTeamTextGet;
        int saveButtonVisibility;
        String viewModelDateTextGet;
        String viewModelTagsTextGet;
        // 0x7ff covers every bit that can be set before the pass. With none set, the else branch
        // leaves all values at their defaults and every write below is skipped.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // Each block tests its own bit plus 0x600, so it runs on its own LiveData change, a
            // new view model or invalidateAll. Otherwise its value stays null or false, and the
            // matching write below is skipped by the same mask.
            if ((dirtyFlags & 0x601L) != 0L) {
                LiveData<String> viewModelNoteText;
                // noteInput's text comes from the LiveData returned by getDateLabel.
                if (viewModel != null) {
                    // read viewModel.noteText
                    viewModelNoteText = viewModel.getDateLabel();
                } else {
                    viewModelNoteText = null;
                }
                // Re-points slot 0 at the current LiveData so its changes reach onFieldChange.
                // Passing null, when there is no view model, stops observing the previous one.
                updateLiveDataRegistration(0, viewModelNoteText);
                if (viewModelNoteText != null) {
                    viewModelNoteTextGet = viewModelNoteText.getValue();
                } else {
                    viewModelNoteTextGet = null;
                }
            } else {
                viewModelNoteTextGet = null;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<String> viewModelStatusText;
                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.getSelectedSchoolYearText();
                } else {
                    viewModelStatusText = null;
                }
                updateLiveDataRegistration(1, viewModelStatusText);
                if (viewModelStatusText != null) {
                    viewModelStatusTextGet = viewModelStatusText.getValue();
                } else {
                    viewModelStatusTextGet = null;
                }
            } else {
                viewModelStatusTextGet = null;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                LiveData<Boolean> viewModelTagsEnabled;
                if (viewModel != null) {
                    // read viewModel.tagsEnabled
                    viewModelTagsEnabled = viewModel.getHasActivitiesLive();
                } else {
                    viewModelTagsEnabled = null;
                }
                updateLiveDataRegistration(2, viewModelTagsEnabled);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value disables tagsInput.
                viewModelTagsEnabledGet = ViewDataBinding.safeUnbox(viewModelTagsEnabled != null ? viewModelTagsEnabled.getValue() : null);
            } else {
                viewModelTagsEnabledGet = false;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                LiveData<Boolean> viewModelStatusEnabled;
                if (viewModel != null) {
                    // read viewModel.statusEnabled
                    viewModelStatusEnabled = viewModel.getHasSchoolYearsLive();
                } else {
                    viewModelStatusEnabled = null;
                }
                updateLiveDataRegistration(3, viewModelStatusEnabled);
                // Same null-to-false rule, applied to statusDropdown's enabled state.
                viewModelStatusEnabledGet = ViewDataBinding.safeUnbox(viewModelStatusEnabled != null ? viewModelStatusEnabled.getValue() : null);
            } else {
                viewModelStatusEnabledGet = false;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                LiveData<String> viewModelRoleText;
                if (viewModel != null) {
                    // read viewModel.roleText
                    viewModelRoleText = viewModel.getGradeLabel();
                } else {
                    viewModelRoleText = null;
                }
                updateLiveDataRegistration(4, viewModelRoleText);
                if (viewModelRoleText != null) {
                    viewModelRoleTextGet = viewModelRoleText.getValue();
                } else {
                    viewModelRoleTextGet = null;
                }
            } else {
                viewModelRoleTextGet = null;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                LiveData<String> viewModelTeamText;
                if (viewModel != null) {
                    // read viewModel.teamText
                    viewModelTeamText = viewModel.getTypeLabel();
                } else {
                    viewModelTeamText = null;
                }
                updateLiveDataRegistration(5, viewModelTeamText);
                if (viewModelTeamText != null) {
                    viewModelTeamTextGet = viewModelTeamText.getValue();
                } else {
                    viewModelTeamTextGet = null;
                }
            } else {
                viewModelTeamTextGet = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData<String> viewModelTagsText;
                if (viewModel != null) {
                    // read viewModel.tagsText
                    viewModelTagsText = viewModel.getAglNames();
                } else {
                    viewModelTagsText = null;
                }
                updateLiveDataRegistration(6, viewModelTagsText);
                if (viewModelTagsText != null) {
                    viewModelTagsTextGet = viewModelTagsText.getValue();
                } else {
                    viewModelTagsTextGet = null;
                }
            } else {
                viewModelTagsTextGet = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                LiveData<String> viewModelDateText;
                if (viewModel != null) {
                    // read viewModel.dateText
                    viewModelDateText = viewModel.getFlagLabel();
                } else {
                    viewModelDateText = null;
                }
                updateLiveDataRegistration(7, viewModelDateText);
                if (viewModelDateText != null) {
                    viewModelDateTextGet = viewModelDateText.getValue();
                } else {
                    viewModelDateTextGet = null;
                }
            } else {
                viewModelDateTextGet = null;
            }
            // The save button uses bit 0x100, and 0x700 adds the view model and invalidateAll bits
            // to it.
            long saveFlags = dirtyFlags & 0x700L;
            if (saveFlags != 0L) {
                LiveData viewModelSaveVisible;
                if (viewModel != null) {
                    // read viewModel.saveVisible
                    viewModelSaveVisible = viewModel.getHasUserLive();
                } else {
                    viewModelSaveVisible = null;
                }
                // gone (8) unless saveVisible is true, then visible (0)
                saveButtonVisibility = 8;
                // Registration happens before the read, so slot 8 always follows the LiveData
                // currently exposed, even when it is null.
                updateLiveDataRegistration(8, viewModelSaveVisible);
                boolean viewModelSaveVisibleGet = ViewDataBinding.safeUnbox(viewModelSaveVisible != null ? (Boolean) viewModelSaveVisible.getValue() : null);
                if (saveFlags != 0L) {
                    dirtyFlags |= viewModelSaveVisibleGet ? 4096L : 2048L;
                }
                if (viewModelSaveVisibleGet) {
                    saveButtonVisibility = 0;
                }
            } else {
                saveButtonVisibility = 0;
            }
        } else {
            viewModelDateTextGet = null;
            saveButtonVisibility = 0;
            viewModelNoteTextGet = null;
            viewModelStatusTextGet = null;
            viewModelTeamTextGet = null;
            viewModelStatusEnabledGet = false;
            viewModelRoleTextGet = null;
            viewModelTagsEnabledGet = false;
            viewModelTagsTextGet = null;
        }
        // Each write below reuses the mask of the block that computed its value, so a view
        // property is touched only when that value was just read.
        if ((dirtyFlags & 0x604L) != 0L) {
                // Api Calls
                this.tagsInput.setEnabled(viewModelTagsEnabledGet);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.tagsInput, viewModelTagsTextGet);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.noteInput, viewModelNoteTextGet);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.roleDropdown, viewModelRoleTextGet);
        }
        // Visibility is either 0 or 8, as chosen in the save block above.
        if ((dirtyFlags & 0x700L) != 0L) {
                // Api Calls
                this.saveButton.setVisibility(saveButtonVisibility);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.teamDropdown, viewModelTeamTextGet);
        }
        if ((dirtyFlags & 0x680L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.dateDropdown, viewModelDateTextGet);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
                // Api Calls
                this.statusDropdown.setEnabled(viewModelStatusEnabledGet);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
                // Api Calls
                TextViewBindingAdapter.setText(this.statusDropdown, viewModelStatusTextGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNoteText((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelStatusText((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelTagsEnabled((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelStatusEnabled((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelRoleText((LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelTeamText((LiveData) object, fieldId);
            case 6 :
                return onChangeViewModelTagsText((LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelDateText((LiveData) object, fieldId);
            case 8 :
                return onChangeViewModelSaveVisible((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that a LiveData reports. Any other id is ignored and no
     * rebind is requested.
     */
    private boolean onChangeViewModelNoteText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagsEnabled(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusEnabled(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoleText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTeamText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagsText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateText(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100, the save button's bit.
     */
    private boolean onChangeViewModelSaveVisible(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((FilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
