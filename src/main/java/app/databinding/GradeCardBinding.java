/*
 * Binds a Student roster entry to a profile card showing the name, the roster number with a #
 * prefix, the position, the school name and a one-line grade, weight and height summary.
 * setViewModel or setVariable(26, ...) stores the student and marks bit 0x1, while invalidateAll
 * marks 0x2; each then requests a rebind. executeBindings() later takes and clears the flags under
 * the lock and, when either bit is set, reads every value and writes all five text views. Bits
 * from 0x4 upward are only set on the local copy to record which branch each check took.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.custom_widget.CircleImageView;

import app.dao.Student;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class GradeCardBinding extends UserProfileBinding {

    // binding indexes of the views that are only looked up by id
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the image view, found by id, in slot 6 of the array that mapBindings() fills.
        sViewsWithIds.put(R.id.image, 6);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll() first runs.
     */
    public long mDirtyFlags = -1L;

    public GradeCardBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover indices 0 to 6, which the private constructor reads; a smaller count
        // would put bindings[6] out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private GradeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange() always returns false and only setViewModel or invalidateAll() cause a
        // rebind.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        ((MaterialCardView) bindings[0]).setTag(null);
        // Clears the plain tags of the bound views; slot 0 is the root card. The binding itself is
        // stored under the separate R.id.dataBinding key below.
        this.nameText.setTag(null);
        this.roleText.setTag(null);
        this.emailText.setTag(null);
        this.phoneText.setTag(null);
        this.statusBar.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding again from the view.
        root.setTag(R.id.dataBinding, this);
        // Runs last, after the view fields are assigned, because it schedules the first
        // executeBindings() that writes to them.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll() has marked work that executeBindings() has
            // not yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than ORing them; bit 0x2 alone is enough because every
            // check in executeBindings() tests the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(Student ViewModel) {
        // The field is written before the flag, so the rebind this call requests reads the new
        // student.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 26 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and so triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Student viewModel = this.mViewModel;
        String viewModelName = null;
        String viewModelPosition = null;
        String viewModelAddress = null;
        String viewModelGrade = null;
        String viewModelWeight = null;
        String viewModelHeight = null;
        String viewModelPhone = null;
        String viewModelSummary = null;
        String hashViewModelPhone = null;
        boolean viewModelHeightIsEmpty = false;
        boolean viewModelWeightIsEmpty = false;
        boolean viewModelGradeEqualsNull = false;
        boolean viewModelPhoneNotNull = false;
        boolean viewModelGradeEqualsNullText = false;
        boolean viewModelPhoneNotEmpty = false;
        boolean viewModelGradeIsEmpty = false;

        // With a null student every value stays null, so the text views receive null and the
        // summary becomes "Grade: -, W: null, H: null": a null grade maps to "-", but a null
        // weight or height does not.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelAddress = viewModel.getSchoolName();
                    viewModelName = viewModel.getRosterName();
                    viewModelHeight = viewModel.getRosterHeight();
                    viewModelWeight = viewModel.getRosterWeight();
                    viewModelGrade = viewModel.getRosterGrade();
                    viewModelPosition = viewModel.getRosterPosition();
                    viewModelPhone = viewModel.getRosterNumber();
                }


                // Only an empty height becomes "-" below; a null height skips isEmpty() and passes
                // through as null.
                if (viewModelHeight != null) {
                    // read viewModel.getRosterHeight().isEmpty()
                    viewModelHeightIsEmpty = viewModelHeight.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelHeightIsEmpty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                if (viewModelWeight != null) {
                    // read viewModel.getRosterWeight().isEmpty()
                    viewModelWeightIsEmpty = viewModelWeight.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelWeightIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.getRosterGrade() == null
                viewModelGradeEqualsNull = viewModelGrade == null;
                // read viewModel.getRosterNumber() != null
                viewModelPhoneNotNull = viewModelPhone != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelGradeEqualsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelPhoneNotNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Bit 0x4 was set above only for a non-null grade, so equals("null") runs only then; it
        // catches a grade stored as the literal text "null".
        if ((dirtyFlags & 0x4L) != 0 && viewModelGrade != null) {
                // read viewModel.getRosterGrade().equals("null")
                viewModelGradeEqualsNullText = viewModelGrade.equals("null");
        }
        // Bit 0x800 means the number is non-null, so the inner null check always reaches isEmpty()
        // here.
        if ((dirtyFlags & 0x800L) != 0) {
                // read !viewModel.getRosterNumber().isEmpty()
                viewModelPhoneNotEmpty = !(viewModelPhone != null ? viewModelPhone.isEmpty() : false);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelWeightIsEmpty) {
                    viewModelWeight = "-";
                }
                if (viewModelHeightIsEmpty) {
                    viewModelHeight = "-";
                }

            if (viewModelGradeEqualsNull) {
                    viewModelGradeEqualsNullText = true;
            }
            // A null number forces the not-empty flag off, so the number is neither prefixed nor
            // replaced and reaches roleText as null.
            if (!viewModelPhoneNotNull) {
                    viewModelPhoneNotEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelGradeEqualsNullText) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelPhoneNotEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // Only a non-empty phone is prefixed with "#"; a null or empty phone goes to
        // the view unchanged.
        if ((dirtyFlags & 0x2000L) != 0) {
                hashViewModelPhone = "#" + viewModelPhone;
        }
        // Bit 0x40 means the grade was neither null nor "null", and only then is an empty grade
        // checked. For example, grade "" gives isEmpty true and the summary shows "-".
        if ((dirtyFlags & 0x40L) != 0 && viewModelGrade != null) {
                // read viewModel.getRosterGrade().isEmpty()
                viewModelGradeIsEmpty = viewModelGrade.isEmpty();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // a missing grade, the text "null" and an empty grade all show "-"
            if (viewModelGradeEqualsNullText) {
                    viewModelGradeIsEmpty = true;
            }
            if (viewModelPhoneNotEmpty) {
                    // Example: number "12" becomes "#12", while an empty number stays "".
                    viewModelPhone = hashViewModelPhone;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelGradeIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: grade "7", weight "" and height "150" give "Grade: 7, W: -, H: 150".
            // String.format uses the default locale.
            viewModelSummary = String.format("Grade: %s, W: %s, H: %s", viewModelGradeIsEmpty ? "-" : viewModelGrade, viewModelWeight, viewModelHeight);

            TextViewBindingAdapter.setText(this.nameText, viewModelName);
            // The phone goes to roleText and the address to statusBar; view names do not follow the
            // fields they show.
            TextViewBindingAdapter.setText(this.roleText, viewModelPhone);
            TextViewBindingAdapter.setText(this.emailText, viewModelPosition);
            TextViewBindingAdapter.setText(this.phoneText, viewModelSummary);
            TextViewBindingAdapter.setText(this.statusBar, viewModelAddress);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id is left unset and reported with false; a value of another type for id 26
        // throws ClassCastException from the cast.
        if (26 == variableId) {
            setViewModel((Student) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
