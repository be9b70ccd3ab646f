/*
 * Runs the view model's pending action when a view is clicked, reading the view model from the
 * host cast to a binding. Every link is null-checked, so a missing view model, LiveData or action
 * makes the click do nothing.
 */
package report.ui;

import android.view.View;

import androidx.lifecycle.LiveData;

import app.databinding.HealthScreeningManageActivityBinding;

import kotlin.Unit;

import app.form.ReportFormViewModel;

import kotlin.jvm.functions.Function0;

public final class ReportClickListener implements View.OnClickListener{

    public final ReportHost host;

    @Override
    public void onClick(View v) {
        // The host must be a HealthScreeningManageActivityBinding, or this cast throws
        // ClassCastException.
        ReportFormViewModel viewModel = ((HealthScreeningManageActivityBinding) this.host). reportFormViewModel;
        if (viewModel != null) {
            LiveData pendingAction = viewModel.getPendingAction();
            if (pendingAction != null) {
                // The action is read at click time, so the latest value posted to pendingAction
                // runs.
                Function0 action = (Function0) pendingAction.getValue();
                if (action != null) {
                    Unit unit = (Unit) action.invoke();
                }
            }
        }
    }

    public interface ReportHost{
    }

    public ReportClickListener(ReportHost host, int i) {
        this.host = host;
    }

}
