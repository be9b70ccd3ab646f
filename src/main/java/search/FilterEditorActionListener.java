package search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.broadcast.ContinuationHelper;

import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;

/**
 * Done on the report filter's search field closes the keyboard; the list already filters while
 * the text changes.
 */
public final class FilterEditorActionListener implements TextView.OnEditorActionListener {
    public final ReportFilterFragment fragment;

    public FilterEditorActionListener(ReportFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ContinuationHelper.hideKeyboard(view);
        view.clearFocus();
        return true;
    }
}
