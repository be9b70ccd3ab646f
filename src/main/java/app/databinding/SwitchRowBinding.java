/*
 * Binds a ScreeningQuestion to a card row with a switch, several texts and a tinted container.
 * setViewModel, or setVariable with id 31, stores the question, sets dirty bit 0x1 and schedules a
 * rebind; invalidateAll sets 0x2. On the next executeBindings, either bit makes it read the
 * question's type, flag condition, text and instructions. It derives the row color, the switch
 * visibility, a YES/NO pair and the subtitle visibility, then writes them to the views in one
 * block.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

import app.model.ScreeningQuestion;

public class SwitchRowBinding extends SwitchSettingsBinding  {

    /**
     * Bit 0x1 means a new model and 0x2 a full invalidation; higher bits are set only on the local
     * copy in executeBindings.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rowContainer;

    public SwitchRowBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots are found by layout tags alone: slot 0 is the card root, slot 1 the row
        // container kept in this class, and the rest go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private SwitchRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SwitchCompat) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
        );
        this.switchButton.setTag(null);
        this.titleText.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        this.rowContainer = (ConstraintLayout) bindings[1];
        this.rowContainer.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String switchLabel = null;
        int switchButtonVisibility = 0;
        String modelType;
        ScreeningQuestion model = this.mViewModel;
        String modelInstructions;
        String modelText;
        String modelValueNO;
        int rowContainerColor;
        int subtitleTextVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
            String modelBooleanFlagCondition;
            // A null model leaves all four strings null.
            if (model != null) {
                modelType = model.getType();
                modelBooleanFlagCondition = model.getBooleanFlagCondition();
                modelText = model.getText();
                modelInstructions = model.getInstructions();
            }
            else {
                modelType = null;
                modelInstructions = null;
                modelBooleanFlagCondition = null;
                modelText = null;
            }


            // Calling equalsIgnoreCase on the literal makes a null type simply false, and
            // "Message" or "MESSAGE" also match.
            boolean typeIsMessage = "message".equalsIgnoreCase(modelType);
            boolean typeIsBoolean = "boolean".equalsIgnoreCase(modelType);

            dirtyFlags |= typeIsMessage ? 0x8L : 0x4L;
            dirtyFlags |= typeIsBoolean ? 0x200L : 0x100L;

            // The flag condition matches "iftrue" in any letter case.
            boolean conditionIfTrue = "iftrue".equalsIgnoreCase(modelBooleanFlagCondition);
            dirtyFlags |= conditionIfTrue ? (0x20L | 0x800L) : (0x10L | 0x400L);

            // Null instructions do not count as empty, so the subtitle stays visible with a null
            // text.
            boolean modelInstructionsIsEmpty = modelInstructions != null ? modelInstructions.isEmpty() : false;
            dirtyFlags |= modelInstructionsIsEmpty ? 0x80L : 0x40L;

            // The color resource is resolved through the row container's context.
            rowContainerColor = ViewDataBinding.getColorFromResource(this.rowContainer, typeIsMessage ? R.color.login_grey_transparent : android.R.color.white);
            switchButtonVisibility = typeIsBoolean ? View.VISIBLE : View.GONE;
            // With condition "IfTrue" the title shows "NO" and the value "YES"; any other
            // condition, null included, gives "YES" and "NO".
            switchLabel = conditionIfTrue ? "NO" : "YES";
            modelValueNO = conditionIfTrue ? "YES" : "NO";
            subtitleTextVisibility = modelInstructionsIsEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            modelInstructions = null;
            modelValueNO = null;
            modelText = null;
            subtitleTextVisibility = 0;
            rowContainerColor = 0;
        }
        // Views change only when bit 0x1 or 0x2 was set, and each such pass sets a new
        // ColorDrawable as the row background.
        if ((dirtyFlags & 0x3L) != 0) {
            this.switchButton.setVisibility(switchButtonVisibility);
            TextViewBindingAdapter.setText(this.titleText, switchLabel);
            this.rowContainer.setBackground(new ColorDrawable(rowContainerColor));
            this.subtitleText.setVisibility(subtitleTextVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, modelInstructions);
            TextViewBindingAdapter.setText(this.labelText, modelText);
            TextViewBindingAdapter.setText(this.valueText, modelValueNO);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 31 is accepted, and its value is cast to ScreeningQuestion; other ids return
        // false.
        if (31 == variableId) {
            setViewModel((ScreeningQuestion) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ScreeningQuestion model) {
        this.mViewModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }


}
