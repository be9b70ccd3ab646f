/*
 * Observes list emissions for ReportViewModel and answers each one, in either branch, by calling
 * refresh() on it. The list itself is only cast, so a non-List value throws ClassCastException.
 */
package app.form;

import java.util.List;

import androidx.lifecycle.Observer;

public final class ReportListObserver implements Observer {

    public final int switching_field;
    public final ReportViewModel fragment;

    public ReportListObserver(ReportViewModel fragment, int t) {
        this.switching_field = t;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        switch (switching_field) {
            case 0:
                List<String> dataIds = (List<String>) it;
                fragment.refresh();
                break;
            default:
                List<String> items = (List<String>) it;
                fragment.refresh();
                break;
        }
    }
}
