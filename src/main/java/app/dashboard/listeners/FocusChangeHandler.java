/*
 * Focus listener whose behaviour is picked by the constructor that was used, which stores a kind
 * number and two Object references. onFocusChange casts owner and target back according to that
 * kind. Kinds 0 and 2 post a UiTask to the edit text on every focus change, whether focus is
 * gained or lost. Kind 1 hides the keyboard and resets the fragment's activity filter when focus
 * is lost, and attaches a text watcher the first time focus is gained.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.broadcast.ContinuationHelper;
import app.databinding.TeamFormBinding;
import app.form.ActivityTextWatcher;
import app.form.DropDownAdapter;
import app.form.DropDownAdapter.DropDownFilter;

import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment.ContactSectionAdapter;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;

import ui.UiTask;

@SuppressWarnings("all")
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    /**
     * Kept after it is first made, so later focus gains do not add a second watcher to the same
     * input.
     */
    private ActivityTextWatcher tagsWatcher;

    public FocusChangeHandler(ContactSectionAdapter contactSectionAdapter, EditText editText) {
        this.kind = 0;
        this.owner = contactSectionAdapter;
        this.target = editText;
    }

    public FocusChangeHandler(FilterFragment filterFragment, TeamFormBinding teamFormBinding) {
        this.kind = 1;
        this.owner = filterFragment;
        this.target = teamFormBinding;
    }

    public FocusChangeHandler(PostponeFragment postponeFragment, AppCompatEditText appCompatEditText) {
        this.kind = 2;
        this.owner = postponeFragment;
        this.target = appCompatEditText;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0: {
                ContactSectionAdapter adapter = (ContactSectionAdapter) this.owner;
                EditText editText = (EditText) this.target;
                // Posting runs the task from the view's message queue after the current focus
                // callback returns, not inside it.
                editText.post(new UiTask(adapter, editText));
                break;
            }
            case 1: {
                FilterFragment fragment = (FilterFragment) this.owner;
                TeamFormBinding binding = (TeamFormBinding) this.target;
                // Losing focus resets the activity filter; gaining it starts watching typed text
                if (!z) {
                    ContinuationHelper.hideKeyboard(fragment);
                    DropDownAdapter actAdapter = fragment.actAdapter;
                    // The filtering flag is cleared before the filter runs with a null constraint.
                    actAdapter.filtering = false;
                    new DropDownFilter(actAdapter).filter(null);
                } else {
                    TextView activityDropdown = binding.tagsInput;
                    // The first focus gain attaches a watcher bound to the fragment.
                    if (tagsWatcher == null) {
                        tagsWatcher = new ActivityTextWatcher(fragment);
                        activityDropdown.addTextChangedListener(tagsWatcher);
                    }
                }
                break;
            }
            // This branch handles kind 2 and would also handle any other kind value.
            default: {
                PostponeFragment fragment = (PostponeFragment) this.owner;
                AppCompatEditText editText = (AppCompatEditText) this.target;
                editText.post(new UiTask(fragment, editText));
                break;
            }
        }
    }
}
