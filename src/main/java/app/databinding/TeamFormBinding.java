/*
 * Abstract base for a form binding that keeps the form's inputs (tags, note, role, team, date and
 * status dropdowns), a scroll container, save and cancel buttons, and the FilterViewModel that a
 * subclass sets. The constructor receives every view of the layout, including the TextInputLayout
 * wrappers and two text views, but stores only nine of them as fields; the rest are not kept after
 * the constructor returns.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.form.FilterViewModel;

public abstract class TeamFormBinding extends ViewDataBinding {
   public static final int DEFAULT_VALUE;
   public final MultiAutoCompleteTextView tagsInput;
   public final TextInputEditText noteInput;
   public final AutoCompleteTextView roleDropdown;
   public final NestedScrollView scrollContainer;
   public final MaterialButton saveButton;
   public final AutoCompleteTextView teamDropdown;
   public final AutoCompleteTextView dateDropdown;
   public final AutoCompleteTextView statusDropdown;
   public final MaterialButton cancelButton;
   /**
    * Null until a subclass's setViewModel stores a model.
    */
   public FilterViewModel mViewModel;

   static {
      DEFAULT_VALUE = 0;
   }

   public TeamFormBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      MultiAutoCompleteTextView tagsInput,
      TextInputLayout tagsLayout,
      TextInputEditText noteInput,
      TextInputLayout noteLayout,
      TextView titleText,
      AutoCompleteTextView roleDropdown,
      TextInputLayout roleLayout,
      NestedScrollView scrollContainer,
      TextView subtitleText,
      MaterialButton saveButton,
      AutoCompleteTextView teamDropdown,
      TextInputLayout teamLayout,
      AutoCompleteTextView dateDropdown,
      TextInputLayout dateLayout,
      AutoCompleteTextView statusDropdown,
      TextInputLayout statusLayout,
      MaterialButton cancelButton
   ) {
      // localFieldCount tells ViewDataBinding how many observable fields a subclass may register.
      super(bindingComponent, root, localFieldCount);
      this.tagsInput = tagsInput;
      this.noteInput = noteInput;
      this.roleDropdown = roleDropdown;
      this.scrollContainer = scrollContainer;
      this.saveButton = saveButton;
      this.teamDropdown = teamDropdown;
      this.dateDropdown = dateDropdown;
      this.statusDropdown = statusDropdown;
      this.cancelButton = cancelButton;
   }

   /**
    * Each concrete binding supplies how a new view model is stored and rebound.
    */
   public abstract void setViewModel(FilterViewModel viewModel);
}
