/*
 * Binds a ScreeningQuestion to a card with a switch: the question text and instructions, a
 * background tint, the visibility of the switch and a YES/NO label on each side of it.
 * setViewModel or setVariable(31, ...) stores the question and marks bit 0x1, while invalidateAll
 * marks 0x2. executeBindings() takes the flags under the lock and, when either bit is set, derives
 * every value from the type, flag condition and instructions strings and writes all views at once.
 * Bits 0x4 and up only record branches on the local copy, and no LiveData is observed.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

import app.model.ScreeningQuestion;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MessageSwitchBinding extends SwitchBinding {

    /**
     * -1 makes hasPendingBindings() return true until the first pass clears it.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout contentLayout;
    // The base's title, subtitle and detail views under the names used below; the base's
    // statusText is the label on the other side of the switch.
    private final TextView infoText, subtextText, textText;

    public MessageSwitchBinding(DataBindingComponent bindingComponent, View root) {
        // No include layouts and no id-only views, so both extra arguments are null; seven slots
        // cover indices 0 to 6, which are read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }
    private MessageSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        this.infoText = titleText;
        this.subtextText = subtitleText;
        this.textText = detailText;
        // Clears the plain tags of the bound views. Slot 0 is the root card and slot 1 the content
        // layout, which only this class keeps as a field.
        this.enableSwitch.setTag(null);
        this.infoText.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtextText.setTag(null);
        this.textText.setTag(null);
        this.statusText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs after every view field is assigned, since the pass it schedules writes to them.
        invalidateAll();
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
            // Replaces the flags; 0x2 alone passes the 0x3 test that guards all reads and writes.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(ScreeningQuestion ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 31 is the variable id that setVariable() routes here.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass schedules another pass.
            mDirtyFlags = 0;
        }
        ScreeningQuestion viewModel = this.mViewModel;
        String viewModelType = null;
        String viewModelFlagCondition = null;
        String viewModelText = null;
        String viewModelDescription = null;
        boolean viewModelTypeEqualsMessage = false;
        boolean viewModelTypeEqualsBoolean = false;
        boolean viewModelFlagConditionEqualsIftrue = false;
        boolean viewModelDescriptionIsEmpty = false;
        int contentLayoutColor = 0;
        int enableSwitchVisibility = 0;
        int subtextTextVisibility = 0;
        String infoTextValue = null;
        String titleTextValue = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null question leaves all four strings null. That gives a white background, a
                // hidden switch, "YES" on infoText, "NO" on statusText and a visible instructions
                // view with null text.
                if (viewModel != null) {
                    // read viewModel.getType()
                    viewModelType = viewModel.getType();
                    // read viewModel.getFlagCondition()
                    viewModelFlagCondition = viewModel.getBooleanFlagCondition();
                    // read viewModel.getText()
                    viewModelText = viewModel.getText();
                    // read viewModel.getDescription()
                    viewModelDescription = viewModel.getInstructions();
                }


                // Both matches ignore case, so "Message" or "BOOLEAN" count; a type matching
                // neither gets a white background and a hidden switch.
                if (viewModelType != null) {
                    // read viewModel.getType().equalsIgnoreCase("message")
                    viewModelTypeEqualsMessage = viewModelType.equalsIgnoreCase("message");
                    // read viewModel.getType().equalsIgnoreCase("boolean")
                    viewModelTypeEqualsBoolean = viewModelType.equalsIgnoreCase("boolean");
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelTypeEqualsMessage) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelTypeEqualsBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // Only "iftrue", in any case, flips the labels; any other or null condition uses
                // the default pair.
                if (viewModelFlagCondition != null) {
                    // read viewModel.getFlagCondition().equalsIgnoreCase("iftrue")
                    viewModelFlagConditionEqualsIftrue = viewModelFlagCondition.equalsIgnoreCase("iftrue");
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelFlagConditionEqualsIftrue) {
                        dirtyFlags |= 0x20L;
                                            dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                                            dirtyFlags |= 0x400L;
                }
            }


                // Only an empty description hides the view; a null one stays visible because
                // isEmpty() is never called.
                if (viewModelDescription != null) {
                    // read viewModel.getDescription().isEmpty()
                    viewModelDescriptionIsEmpty = viewModelDescription.isEmpty();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelDescriptionIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.getType().equalsIgnoreCase("message") ? @color/login_grey_transparent : @android:color/white
                contentLayoutColor = ViewDataBinding.getColorFromResource(contentLayout, viewModelTypeEqualsMessage ? R.color.login_grey_transparent : android.R.color.white);
                // read viewModel.getType().equalsIgnoreCase("boolean") ? View.VISIBLE : View.GONE
                enableSwitchVisibility = ((viewModelTypeEqualsBoolean) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.getFlagCondition().equalsIgnoreCase("iftrue") ? "NO" : "YES"
                infoTextValue = ((viewModelFlagConditionEqualsIftrue) ? ("NO") : ("YES"));
                // read viewModel.getFlagCondition().equalsIgnoreCase("iftrue") ? "YES" : "NO"
                titleTextValue = ((viewModelFlagConditionEqualsIftrue) ? ("YES") : ("NO"));
                // read viewModel.getDescription().isEmpty() ? View.GONE : View.VISIBLE
                subtextTextVisibility = ((viewModelDescriptionIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: type "boolean" with condition "IfTrue" shows the switch with infoText "NO" and
        // statusText "YES"; type "message" hides the switch and tints the content grey.
        if ((dirtyFlags & 0x3L) != 0) {
            this.enableSwitch.setVisibility(enableSwitchVisibility);
            TextViewBindingAdapter.setText(this.infoText, infoTextValue);
            // A new ColorDrawable is created on each pass rather than recoloring the existing
            // background.
            this.contentLayout.setBackground(new ColorDrawable(contentLayoutColor));
            this.subtextText.setVisibility(subtextTextVisibility);
            TextViewBindingAdapter.setText(this.subtextText, viewModelDescription);
            TextViewBindingAdapter.setText(this.textText, viewModelText);
            TextViewBindingAdapter.setText(this.statusText, titleTextValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for id 31; a value of another type there throws ClassCastException
        // from the cast.
        if (31 == variableId) setViewModel((ScreeningQuestion) variable);
        else return false;
        return true;
    }
}
