package app.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;

/**
 * Typing in the filter's activity field narrows the activity list to the entries containing the
 * text; losing focus (FocusChangeHandler) shows the whole list again.
 */
public class ActivityTextWatcher implements TextWatcher {
    public final FilterFragment fragment;

    public ActivityTextWatcher(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.actAdapter.filtering = true;
        new DropDownAdapter.DropDownFilter<>(fragment.actAdapter).filter(s);
    }
}
