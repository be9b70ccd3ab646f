/*
 * Abstract holder for an editing form. The constructor stores the toolbars, header and error
 * texts, input layout, progress bar, save button and dropdown, so callers reach them as public
 * fields. mFormState holds the bound ReportFormViewModel. Subclasses must implement setReadState,
 * and getReadState reads the state back from mFormState.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.form.ReportFormViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EditFormBinding2 extends ViewDataBinding {
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AutoCompleteTextView dropdownField;

  @NonNull
  public final MaterialToolbar appToolbar;

  @Bindable
  public ReportFormViewModel mFormState;

  public EditFormBinding2(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final AppBarLayout appBarLayout,
      final CollapsingToolbarLayout collapsingToolbar, final TextView headerText,
      final TextInputLayout inputLayout, final TextView errorText,
      final ContentLoadingProgressBar loadingBar, final MaterialButton saveButton,
      final AutoCompleteTextView dropdownField, final MaterialToolbar appToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolbar = collapsingToolbar;
    this.headerText = headerText;
    this.inputLayout = inputLayout;
    this.errorText = errorText;
    // The loadingBar argument is stored in the field named loadingView.
    this.loadingView = loadingBar;
    this.saveButton = saveButton;
    this.dropdownField = dropdownField;
    this.appToolbar = appToolbar;
  }

  /**
   * Abstract, so each concrete binding decides how the new state is stored and when the views are
   * refreshed.
   */
  public abstract void setReadState(@Nullable final ReportFormViewModel formState);

  @Nullable
  public ReportFormViewModel getReadState() {
    return mFormState;
  }
}
