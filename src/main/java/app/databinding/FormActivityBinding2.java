/*
 * Shows the current participant from FormActivityViewModel in a form header: a name line, an ID
 * line, a shimmer placeholder while no participant is loaded, and today's date in titleText.
 * Assigning the view model or a change in the participant LiveData sets bits in dirtyFlags.
 * executeBindings clears them under the lock and runs three stages in order, each adding bits the
 * next one tests. The first reads the participant and sets 0x8, the second sets 0x1000 for a
 * student or 0x800 otherwise, and the third builds the matching ID text. All texts and
 * visibilities are then written in one final block.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.Metadata;
import app.model.Person;

import org.joda.time.LocalDate;

public class FormActivityBinding2 extends FormActivityBinding {
    /**
     * Slots 5 to 9 are found by view id; slots 0 to 4 (the root, three text views and the shimmer
     * layout) come from binding tags.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Low bits: 0x1 participant value changed, 0x2 view model set, 0x4 full rebind; higher bits
     * are added only inside executeBindings, on its local copy.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.nested_scrollview, 5);
        VIEW_IDS.put(R.id.appbar_layout, 6);
        VIEW_IDS.put(R.id.collapsing_toolbar, 7);
        VIEW_IDS.put(R.id.toolbar, 8);
        VIEW_IDS.put(R.id.progress_bar, 9);
    }

    public FormActivityBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, VIEW_IDS));
    }

    private FormActivityBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observer slot, slot 0, which holds the participant LiveData.
        super(bindingComponent, view, 1, (AppBarLayout) bindings[6],
                (CollapsingToolbarLayout) bindings[7],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (NestedScrollView) bindings[5],
                (ContentLoadingProgressBar) bindings[9],
                (ShimmerFrameLayout) bindings[2],
                (MaterialToolbar) bindings[8]);
        dateText.setTag(null);
        shimmerLayout.setTag(null);
        subtitleText.setTag(null);
        titleText.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The first full pass sets the date text; with no view model it shows the shimmer and
        // hides both detail texts.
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object objectReference, int fieldId) {
        // Only slot 0 is ever registered, so any other index reports no change.
        switch (index) {
            case 0: {
                return onChangeViewModelPerson((MutableLiveData<Person>) objectReference, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelPerson(MutableLiveData<Person> ViewModelPerson, int fieldId) {
        // Field id 0 means the LiveData value changed; returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FormActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 1 is the variable id setVariable accepts for the view model.
        notifyPropertyChanged(1);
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
        FormActivityViewModel viewModel = this.mViewModel;

        // Any of the three low bits means the participant may differ, so every derived text is
        // rebuilt.
        long personFlags = dirtyFlags & 0x7L;
        LiveData<Person> viewModelPerson;
        Person viewModelPersonGetValue;
        String stringFormatName;
        int shimmerVisibility;
        int detailsVisibility;
        if (personFlags != 0L) {
            if (viewModel != null) {
                // read viewModel.person
                viewModelPerson = viewModel.getCurrentParticipant();
            } else {
                viewModelPerson = null;
            }
            // Registers the current participant LiveData in slot 0 so later value changes reach
            // onFieldChange; a new view model moves the observer to its own LiveData.
            updateLiveDataRegistration(0, viewModelPerson);
            if (personFlags != 0L) {
                // Always set on this path; this bit is what lets the type check below run on every
                // pass that read the participant.
                dirtyFlags |= 0x8L;
            }

            if (viewModelPerson != null) {
                // read viewModel.person.getValue()
                viewModelPersonGetValue = viewModelPerson.getValue();
            } else {
                viewModelPersonGetValue = null;
            }

            String viewModelPersonLastName;
            String viewModelPersonFirstName;
            if (viewModelPersonGetValue != null) {
                viewModelPersonLastName = viewModelPersonGetValue.getLastName();
                viewModelPersonFirstName = viewModelPersonGetValue.getFirstName();
            } else {
                viewModelPersonLastName = null;
                viewModelPersonFirstName = null;
            }

            // read viewModel.person.getValue() == null
            boolean viewModelPersonNull = viewModelPersonGetValue == null;
            if ((dirtyFlags & 0x7L) != 0L) {
                if (viewModelPersonNull) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // read String.format("%s %s", firstName, lastName)
            stringFormatName = String.format("%s %s", viewModelPersonFirstName, viewModelPersonLastName);
            // Shimmer and details are exclusive: a null participant shows the shimmer and hides
            // the details, any other value does the reverse.
            shimmerVisibility = View.GONE;
            if (viewModelPersonNull) {
                detailsVisibility = View.GONE;
            } else {
                detailsVisibility = View.VISIBLE;
            }
            if (viewModelPersonNull) {
                shimmerVisibility = View.VISIBLE;
            }
        } else {
            // Defaults for a pass with no low bit set; they are never shown, because the final
            // view updates use the same gate.
            stringFormatName = null;
            shimmerVisibility = 0;
            viewModelPersonGetValue = null;
            detailsVisibility = 0;
            viewModelPerson = null;
        }

        boolean viewModelPersonIsStudent;
        // Runs when 0x8 was set above; it fetches the LiveData again and registers it in slot 0
        // again, which keeps the existing observer when the object is the same.
        if ((dirtyFlags & 0x18L) != 0L) {
            if (viewModel != null) {
                viewModelPerson = viewModel.getCurrentParticipant();
            }
            updateLiveDataRegistration(0, viewModelPerson);

            if (viewModelPerson != null) {
                viewModelPersonGetValue = viewModelPerson.getValue();
            }

            String viewModelPersonType;
            if (viewModelPersonGetValue != null) {
                // read viewModel.person.getValue().getType()
                viewModelPersonType = viewModelPersonGetValue.getType();
            } else {
                viewModelPersonType = null;
            }

            long typeFlags = dirtyFlags & 0x8L;
            if (typeFlags != 0L) {
                // read viewModel.person.getValue().getType().equalsIgnoreCase("student")
                if (viewModelPersonType != null) {
                    // Case-insensitive, so "Student" or "STUDENT" also count; a null type counts
                    // as not a student.
                    viewModelPersonIsStudent = viewModelPersonType.equalsIgnoreCase("student");
                } else {
                    viewModelPersonIsStudent = false;
                }
                if (typeFlags != 0L) {
                    // 0x1000 selects the student-number ID below, and 0x800 the numeric
                    // participant id.
                    if (viewModelPersonIsStudent) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                viewModelPersonIsStudent = false;
            }
        } else {
            viewModelPersonIsStudent = false;
        }

        String viewModelPersonMetadataId;
        boolean viewModelPersonMetadataIdIsEmpty;
        String stringFormatId;
        // Either case bit means one of the two ID forms must be built.
        if ((dirtyFlags & 0x1800L) != 0L) {
            if (viewModel != null) {
                viewModelPerson = viewModel.getCurrentParticipant();
            }
            updateLiveDataRegistration(0, viewModelPerson);

            if (viewModelPerson != null) {
                viewModelPersonGetValue = viewModelPerson.getValue();
            }

            long studentFlags = dirtyFlags & 0x1000L;
            if (studentFlags != 0L) {
                Metadata viewModelPersonMetadata;
                if (viewModelPersonGetValue != null) {
                    // read viewModel.person.getValue().getMetadata()
                    viewModelPersonMetadata = viewModelPersonGetValue.getMetaData();
                } else {
                    viewModelPersonMetadata = null;
                }
                if (viewModelPersonMetadata != null) {
                    // read viewModel.person.getValue().getMetadata().getId()
                    viewModelPersonMetadataId = viewModelPersonMetadata.getStudentNumber();
                } else {
                    viewModelPersonMetadataId = null;
                }
                if (viewModelPersonMetadataId != null) {
                    viewModelPersonMetadataIdIsEmpty = viewModelPersonMetadataId.isEmpty();
                } else {
                    viewModelPersonMetadataIdIsEmpty = true;
                }
                if (studentFlags != 0L) {
                    // 0x40 means an empty or missing metadata id; 0x20 means a non-empty one.
                    dirtyFlags |= viewModelPersonMetadataIdIsEmpty ? 0x40L : 0x20L;
                }
            } else {
                viewModelPersonMetadataId = null;
                viewModelPersonMetadataIdIsEmpty = false;
            }

            // read String.format("ID: %d", viewModel.person.getValue().getId())
            stringFormatId = (dirtyFlags & 0x800L) != 0L
                    ? String.format("ID: %d", Long.valueOf(viewModelPersonGetValue != null ? viewModelPersonGetValue.getId() : 0L))
                    : null;
        } else {
            viewModelPersonMetadataId = null;
            stringFormatId = null;
            viewModelPersonMetadataIdIsEmpty = false;
        }

        // read String.format("ID: %s", metadata id is empty ? "N/A" : metadata id)
        String stringFormatStudentId = (dirtyFlags & 0x1000L) != 0L
                ? String.format("ID: %s", viewModelPersonMetadataIdIsEmpty ? "N/A" : viewModelPersonMetadataId)
                : null;
        // Examples: a non-student with id 1234 gives "ID: 1234"; a null person gives "ID: 0". A
        // student with an empty or null metadata id gives "ID: N/A".
        if ((0x8L & dirtyFlags) != 0L) {
            if (viewModelPersonIsStudent) {
                stringFormatId = stringFormatStudentId;
            }
        } else {
            stringFormatId = null;
        }

        long bindFlags = 0x7L & dirtyFlags;
        String textVisibleFinalStringTmp = bindFlags != 0L ? stringFormatId : null;
        // Runs only on a full rebind, so the date is fixed when the binding is created or
        // invalidated and does not move on by itself, for example across midnight.
        if ((dirtyFlags & 0x4L) != 0L) {
            // read new LocalDate().toString("EEE, MMM dd yyyy")
            TextViewBindingAdapter.setText(this.titleText, new LocalDate().toString("EEE, MMM dd yyyy"));
        }
        if (bindFlags != 0L) {
            // dateText holds the ID line and subtitleText holds the name; both use
            // detailsVisibility, so they hide and show together.
            this.dateText.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.dateText, textVisibleFinalStringTmp);
            this.subtitleText.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, stringFormatName);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false.
        if (1 == variableId) {
            setViewModel((FormActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
