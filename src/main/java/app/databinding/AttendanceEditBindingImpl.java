/*
 * Binds an attendance-edit screen to an AttendanceViewModel. Seven LiveData fields from the view
 * model drive texts, a hint and several visibilities, and two text fields write typed text back
 * into it. setViewModel, onFieldChange and invalidateAll only set bits in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits, reads only the LiveData whose bits
 * are set, re-registers observers on them, and writes only the views whose inputs changed. Bits
 * 0x1 to 0x40 belong to observed fields 0 to 6, 0x80 to the view model and 0x100 to a full
 * refresh, so every view-writing mask below includes 0x180.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.common.NestedCoordinatorLayout;

public class AttendanceEditBindingImpl extends AttendanceBindingBase  {

    public static final SparseIntArray sViewIds;
    static {
        // Views that carry no binding expression are looked up by id into slots 12 to 22. The
        // lower slots hold the root and the views that do carry bindings.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.content, 12);
        sViewIds.put(R.id.swipe_refresh_layout, 13);
        sViewIds.put(R.id.empty_layout, 14);
        sViewIds.put(R.id.appbar_layout, 15);
        sViewIds.put(R.id.team_bg, 16);
        sViewIds.put(R.id.anchor_text, 17);
        sViewIds.put(R.id.text_field_notes, 18);
        sViewIds.put(R.id.save_button, 19);
        sViewIds.put(R.id.fab_create, 20);
        sViewIds.put(R.id.fab_select_all, 21);
        sViewIds.put(R.id.fab_deselect_all, 22);
    }

    public AttendanceEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, null, sViewIds));
    }
    private AttendanceEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData fields this binding can observe, matching localFieldId cases
        // 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7
            , (TextView) bindings[17]
            , (AppBarLayout) bindings[15]
            , (TextInputEditText) bindings[11]
            , (TextInputEditText) bindings[10]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[5]
            , (EmptyLayout) bindings[14]
            , (FloatingActionButton) bindings[20]
            , (FloatingActionButton) bindings[22]
            , (FloatingActionButton) bindings[21]
            , (AppCompatImageButton) bindings[6]
            , (RecyclerView) bindings[3]
            , (AppCompatImageButton) bindings[7]
            , (MaterialButton) bindings[19]
            , (ShimmerFrameLayout) bindings[1]
            , (SwipeRefreshLayout) bindings[13]
            , (View) bindings[16]
            , (TextView) bindings[4]
            , (TextInputLayout) bindings[18]
            , (TextInputLayout) bindings[9]
            );
        this.noteInput.setTag(null);
        this.searchInput.setTag(null);
        this.contentLayout.setTag(null);
        this.summaryText.setTag(null);
        ((NestedCoordinatorLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.backButton.setTag(null);
        this.attendanceList.setTag(null);
        this.filterButton.setTag(null);
        this.loadingShimmer.setTag(null);
        this.headerText.setTag(null);
        this.noteInputLayout.setTag(null);
        // Storing the binding on the root lets code later fetch it from the view, as
        // DataBindingUtil.getBinding does.
        root.setTag(R.id.dataBinding, this);
        // Field initializers have already set every bit by this point; invalidateAll narrows them
        // to 0x100 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because 0x100 is inside every mask in executeBindings, a full refresh reads all
                // seven LiveData fields, writes every view and attaches the text watchers.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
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
    public void setViewModel(AttendanceViewModel ViewModel) {
        // The field is stored before the bit is set so the next pass sees the new model. 0x80 is
        // in every mask, so a new model re-reads and re-registers all LiveData. Id 42 is the same
        // variable id that setVariable accepts.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    // fieldId 0 means the observed LiveData itself changed
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case n sets bit 1 << n for the field registered under id n. For example, loadState is
        // registered as 5, so its change sets 0x20. Returning true makes the caller request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

        // Writes the text typed into noteInput back into viewModel.selectedText
        public InverseBindingListener titleChangeCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The typed text is dropped when the view model or its LiveData is null.
                String selectedTitleValue = TextViewBindingAdapter.getTextString(noteInput);
                AttendanceViewModel viewModel = AttendanceEditBindingImpl.this.mViewModel;
                if (viewModel != null) {
                    MutableLiveData<String> selectedTitle = viewModel.getSelectedText();
                    if (selectedTitle != null) {
                        // LiveData.setValue needs the main thread, where text watchers fire. The
                        // value returns through the field-3 observer as bit 0x8, and setText
                        // leaves noteInput alone when its text already matches, which stops the
                        // round trip.
                        selectedTitle.setValue(selectedTitleValue);
                    }
                }
            }
        };
        // Writes the text typed into searchInput back into viewModel.selectedDate
        public InverseBindingListener anchorChangeCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Same null handling as titleChangeCallback: with no view model or no LiveData,
                // the edit is lost.
                String selectedDateValue = TextViewBindingAdapter.getTextString(searchInput);
                AttendanceViewModel viewModel = AttendanceEditBindingImpl.this.mViewModel;
                if (viewModel != null) {
                    MutableLiveData<String> selectedDate = viewModel.getSelectedDate();
                    if (selectedDate != null) {
                        selectedDate.setValue(selectedDateValue);
                    }
                }
            }
        };

    // Flags above 0x100L record which side of a conditional expression was taken
    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock. A change that arrives while this pass runs
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AttendanceViewModel viewModel = this.mViewModel;
        boolean hasSelectedNote;
        String selectedDateValue;
        String selectedTitleValue;
        String selectedEventDateValue;
        DataLoadState loadStateValue;
        boolean isLoading;
        int shimmerVisibility;
        int notNormalVisibility;
        String selectedRemarkValue;
        boolean hasSelectedRemark;
        String selectedNoteValue;
        int normalVisibility;

        // 0x1ff covers every input bit. With none set, every local takes the default in the else
        // branch and no view is written, because each write below has a narrower mask.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData viewModelSelectedNote;
                if (viewModel != null) {
                    viewModelSelectedNote = viewModel.getSelectedNote();
                } else {
                    viewModelSelectedNote = null;
                }
                // Registration moves the observer onto the current LiveData, or drops it when that
                // is null, so later value changes reach onFieldChange as id 0.
                updateLiveDataRegistration(0, viewModelSelectedNote);
                if (viewModelSelectedNote != null) {
                    selectedNoteValue = (String) viewModelSelectedNote.getValue();
                } else {
                    selectedNoteValue = null;
                }
                // Only null counts as no note; an empty string still counts as present and becomes
                // an empty hint.
                hasSelectedNote = selectedNoteValue != null;
                if ((dirtyFlags & 0x181L) != 0) {
                    if (hasSelectedNote) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                selectedNoteValue = null;
                hasSelectedNote = false;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData viewModelSelectedDate;
                if (viewModel != null) {
                    viewModelSelectedDate = viewModel.getSelectedDate();
                } else {
                    viewModelSelectedDate = null;
                }
                // Registered as field 1, so its changes set 0x2 and reach searchInput through mask
                // 0x182.
                updateLiveDataRegistration(1, viewModelSelectedDate);
                if (viewModelSelectedDate != null) {
                    selectedDateValue = (String) viewModelSelectedDate.getValue();
                } else {
                    selectedDateValue = null;
                }
            } else {
                selectedDateValue = null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData viewModelSelectedTitle;
                if (viewModel != null) {
                    viewModelSelectedTitle = viewModel.getSelectedText();
                } else {
                    viewModelSelectedTitle = null;
                }
                // Registered as field 3, matching bit 0x8 in mask 0x188 for noteInput's text.
                updateLiveDataRegistration(3, viewModelSelectedTitle);
                if (viewModelSelectedTitle != null) {
                    selectedTitleValue = (String) viewModelSelectedTitle.getValue();
                } else {
                    selectedTitleValue = null;
                }
            } else {
                selectedTitleValue = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData viewModelSelectedEventDate;
                if (viewModel != null) {
                    viewModelSelectedEventDate = viewModel.getSelectedEventDate();
                } else {
                    viewModelSelectedEventDate = null;
                }
                // Registered as field 4; its bit 0x10 drives summaryText through mask 0x190.
                updateLiveDataRegistration(4, viewModelSelectedEventDate);
                if (viewModelSelectedEventDate != null) {
                    selectedEventDateValue = (String) viewModelSelectedEventDate.getValue();
                } else {
                    selectedEventDateValue = null;
                }
            } else {
                selectedEventDateValue = null;
            }
            // Entered for loadState (0x20), isReady (0x4), the model or a full refresh. An isReady
            // change alone re-reads loadState because the back button depends on both values.
            if ((dirtyFlags & 0x1a4L) != 0) {
                LiveData viewModelLoadState;
                if (viewModel != null) {
                    viewModelLoadState = viewModel.getLoadState();
                } else {
                    viewModelLoadState = null;
                }
                updateLiveDataRegistration(5, viewModelLoadState);
                if (viewModelLoadState != null) {
                    loadStateValue = (DataLoadState) viewModelLoadState.getValue();
                } else {
                    loadStateValue = null;
                }
                // A null load state counts as not loading.
                isLoading = loadStateValue == DataLoadState.Loading;
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (isLoading) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x1a4L) != 0) {
                    if (isLoading) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // The shimmer is VISIBLE while the state is Loading, and GONE for Normal, Error or
                // null when this branch runs.
                shimmerVisibility = ((dirtyFlags & 0x1a0L) != 0 && !isLoading) ? View.GONE : View.VISIBLE;
                if ((dirtyFlags & 0x1a0L) != 0) {
                    boolean isNormal = loadStateValue == DataLoadState.Normal;
                    boolean isNotNormal = loadStateValue != DataLoadState.Normal;
                    if (isNormal) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                    if ((dirtyFlags & 0x1a0L) != 0) {
                        if (isNotNormal) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    // In the Normal state, content and list are VISIBLE; any other state,
                    // including null, makes them INVISIBLE so they keep their space. The filter
                    // button is VISIBLE only in Normal and GONE otherwise.
                    normalVisibility = isNormal ? View.VISIBLE : View.INVISIBLE;
                    notNormalVisibility = isNotNormal ? View.GONE : View.VISIBLE;
                } else {
                    notNormalVisibility = 0;
                    normalVisibility = 0;
                }
            } else {
                notNormalVisibility = 0;
                loadStateValue = null;
                isLoading = false;
                shimmerVisibility = 0;
                normalVisibility = 0;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData viewModelSelectedRemark;
                if (viewModel != null) {
                    viewModelSelectedRemark = viewModel.getSelectedRemark();
                } else {
                    viewModelSelectedRemark = null;
                }
                updateLiveDataRegistration(6, viewModelSelectedRemark);
                if (viewModelSelectedRemark != null) {
                    selectedRemarkValue = (String) viewModelSelectedRemark.getValue();
                } else {
                    selectedRemarkValue = null;
                }
                // As with the note, only null means no remark and selects the default text below.
                hasSelectedRemark = selectedRemarkValue != null;
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (hasSelectedRemark) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            } else {
                selectedRemarkValue = null;
                hasSelectedRemark = false;
            }
        } else {
            selectedDateValue = null;
            selectedTitleValue = null;
            notNormalVisibility = 0;
            normalVisibility = 0;
            selectedRemarkValue = null;
            hasSelectedRemark = false;
            loadStateValue = null;
            isLoading = false;
            shimmerVisibility = 0;
            selectedEventDateValue = null;
            selectedNoteValue = null;
            hasSelectedNote = false;
        }

        // Bit 0x20000 is set above only when loadState was read and was not Loading, so this is
        // true just for Error. The Loading check that follows adds the other case, giving true for
        // Loading or Error.
        boolean isLoadingOrError = (dirtyFlags & 0x20000L) != 0 && loadStateValue == DataLoadState.Error;

        String teamText;
        if ((dirtyFlags & 0x1c0L) != 0) {
            // With no remark the header reads "Select Team". A remark, even an empty one, replaces
            // it.
            teamText = hasSelectedRemark ? selectedRemarkValue : "Select Team";
        } else {
            teamText = null;
        }
        // A null note gives the hint "Attendance Title"; otherwise the note itself becomes the
        // hint.
        String titleHint = (dirtyFlags & 0x181L) != 0 ? (hasSelectedNote ? selectedNoteValue : "Attendance Title") : null;

        // When neither loadState, isReady, the model nor a full refresh is dirty, the value is
        // forced to false so the search step below does nothing.
        if ((dirtyFlags & 0x1a4L) != 0) {
            if (isLoading) {
                isLoadingOrError = true;
            }
            if (isLoadingOrError) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        } else {
            isLoadingOrError = false;
        }

        boolean hideSearch;
        // Bit 0x200 means neither Loading nor Error, so isReady is read and registered as field 2
        // only in that case.
        if ((dirtyFlags & 0x200L) != 0) {
            LiveData viewModelIsReady;
            if (viewModel != null) {
                viewModelIsReady = viewModel.isReady();
            } else {
                viewModelIsReady = null;
            }
            updateLiveDataRegistration(2, viewModelIsReady);
            // safeUnbox turns a null LiveData or null value into false, so this is true only when
            // isReady holds true.
            hideSearch = ViewDataBinding.safeUnbox(viewModelIsReady != null ? (Boolean) viewModelIsReady.getValue() : null);
        } else {
            hideSearch = false;
        }

        int searchVisibility;
        // Worked cases for the back button: Loading or Error gives GONE; Normal with isReady true
        // gives GONE; Normal with isReady false or unset gives VISIBLE.
        if ((dirtyFlags & 0x1a4L) != 0) {
            if (isLoadingOrError) {
                hideSearch = true;
            }
            if (hideSearch) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
            searchVisibility = hideSearch ? View.GONE : View.VISIBLE;
        } else {
            searchVisibility = 0;
        }

        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.noteInput, selectedTitleValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // setTextWatcher replaces any watcher it set before, so repeated full refreshes do not
            // stack listeners. The callbacks read mViewModel when they fire, so a later
            // setViewModel needs no new watchers.
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, titleChangeCallback);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, anchorChangeCallback);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.searchInput, selectedDateValue);
        }
        // All four visibilities depend only on loadState, so they share mask 0x1a0.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.contentLayout.setVisibility(normalVisibility);
            this.attendanceList.setVisibility(normalVisibility);
            this.filterButton.setVisibility(notNormalVisibility);
            this.loadingShimmer.setVisibility(shimmerVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, selectedEventDateValue);
        }
        if ((dirtyFlags & 0x1a4L) != 0) {
            // The back button follows the search rule above, so it is rewritten whenever loadState
            // or isReady changes.
            this.backButton.setVisibility(searchVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, teamText);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The note goes into the layout's hint, not the input's text.
            this.noteInputLayout.setHint(titleHint);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the value was not taken. A value that is
        // not an AttendanceViewModel throws ClassCastException.
        if (42 == variableId) {
            setViewModel((AttendanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
