/*
 * Fills a card from a Student: five texts come from its roster and school fields, with grade,
 * weight and height folded into one formatted line. setViewModel and invalidateAll mark dirty bits
 * and schedule a rebind. The next executeBindings snapshots and clears the bits, rereads all seven
 * Student strings when bit 0x1 or 0x2 is set, applies the placeholder rules and writes the texts.
 * Bits above 0x2 are set only on the local copy inside executeBindings, to record which branch
 * each test took.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.custom_widget.CircleImageView;

import app.dao.Student;

public class GradeCardBinding2 extends ProfileHeaderBinding  {

    /**
     * The image has no binding expression, so mapBindings finds it by id and stores it in slot 6.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 6);
    }

    /**
     * Bit 0x1 means a new view model; bit 0x2 means a full invalidation.
     */
    public long dirtyFlags = -1L;

    public GradeCardBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private GradeCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        ((MaterialCardView) bindings[0]).setTag(null);
        // Clearing the tags removes the placeholder markers that mapBindings used to find these
        // views.
        this.emailText.setTag(null);
        this.idText.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.statusText.setTag(null);
        // Registering the binding on the root lets the data-binding library retrieve it from the
        // view later.
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0x2, so the first pass runs even before a Student is set.
        invalidateAll();
    }



    @Override
    public void setViewModel(Student viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }
    @Override
    public void
    executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during the pass sets its
        // bit for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Student studentViewModel = mViewModel;
        String schoolName;
        String rosterPosition;
        String rosterHeight;
        String rosterWeight;
        String rosterGrade;
        String rosterName;
        String rosterNumber;
        boolean heightEmpty;
        boolean weightEmpty;
        boolean gradeNull;

        // Either bit reloads every field; a null Student leaves all seven strings null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (studentViewModel != null) {
                schoolName = studentViewModel.getSchoolName();
                rosterPosition = studentViewModel.getRosterPosition();
                rosterHeight = studentViewModel.getRosterHeight();
                rosterWeight = studentViewModel.getRosterWeight();
                rosterGrade = studentViewModel.getRosterGrade();
                rosterName = studentViewModel.getRosterName();
                rosterNumber = studentViewModel.getRosterNumber();
            }
            else {
                schoolName = null;
                rosterPosition = null;
                rosterHeight = null;
                rosterWeight = null;
                rosterGrade = null;
                rosterName = null;
                rosterNumber = null;
            }
            // Only a non-null empty string counts as empty; a null height or weight stays null.
            heightEmpty = rosterHeight != null ? rosterHeight.isEmpty() : false;
            dirtyFlags |= heightEmpty ? 0x800L : 0x400L;
            weightEmpty = rosterWeight != null ? rosterWeight.isEmpty() : false;
            dirtyFlags |= weightEmpty ? 0x20L : 0x10L;
            gradeNull = rosterGrade == null;
            dirtyFlags |= gradeNull ? 0x8L : 0x4L;
        }
        else {
            schoolName = null;
            rosterPosition = null;
            rosterHeight = null;
            rosterWeight = null;
            rosterGrade = null;
            rosterName = null;
            rosterNumber = null;
            heightEmpty = false;
            weightEmpty = false;
            gradeNull = false;
        }
        // a missing, empty or "null" grade is shown as "-"
        boolean gradeMissing;
        // Bit 0x4 was set just above only for a non-null grade, so this test catches the literal
        // text "null".
        if ((dirtyFlags & 0x4L) != 0 && rosterGrade != null) {
            gradeMissing = rosterGrade.equals("null");
        }
        else {
            gradeMissing = false;
        }
        // An empty weight or height becomes "-"; a null one is left as it is, and String.format
        // prints it as null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (weightEmpty) {
                rosterWeight = "-";
            }
            if (heightEmpty) {
                rosterHeight = "-";
            }
        }
        else {
            rosterHeight = null;
            rosterWeight = null;
        }
        // A null grade is folded into gradeMissing here; bit 0x40 is set only when the grade is
        // neither null nor "null".
        if ((dirtyFlags & 0x3L) != 0) {
            if (gradeNull) {
                gradeMissing = true;
            }
            dirtyFlags |= gradeMissing ? 0x80L : 0x40L;
        }
        else {
            gradeMissing = false;
        }
        boolean gradeBlank;
        // Emptiness is tested only for a grade that passed both earlier checks.
        if ((dirtyFlags & 0x40L) != 0 && rosterGrade != null) {
            gradeBlank = rosterGrade.isEmpty();
        }
        else {
            gradeBlank = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (gradeMissing) {
                gradeBlank = true;
            }
            dirtyFlags |= gradeBlank ? 0x200L : 0x100L;
        }
        else {
            gradeBlank = false;
        }
        // For grade "10", weight "" and height "170" the line is "Grade: 10, W: -, H: 170"; a
        // grade of "null" starts the line with "Grade: -".
        String gradeLine = (dirtyFlags & 0x3L) != 0
                ? String.format("Grade: %s, W: %s, H: %s", gradeBlank ? "-" : rosterGrade, rosterWeight, rosterHeight)
                : null;
        // With neither bit set, the views keep their previous text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, rosterPosition);
            TextViewBindingAdapter.setText(this.idText, rosterNumber);
            TextViewBindingAdapter.setText(this.nameText, rosterName);
            TextViewBindingAdapter.setText(this.phoneText, gradeLine);
            TextViewBindingAdapter.setText(this.statusText, schoolName);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 26 is accepted, and its value is cast to Student; any other id returns false
        // without changing anything.
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((Student) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
