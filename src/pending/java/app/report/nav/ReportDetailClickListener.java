package app.report.nav;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment$onCreateView$2$1;

import app.dashboard.listeners.DialogActionListener;
import app.dialog.AlertDialogBuilder;
import app.form.DismissDialogClickListener;
import app.form.DisablePositiveOnShowListener;
import lifecycleutil.LifecycleOwners;
import runtime.NullChecks;

/**
 * One listener class serves two buttons: actionType 0 starts a coroutine, and any other value
 * opens the send-email dialog.
 */
public final class ReportDetailClickListener implements android.view.View.OnClickListener {

    public final int actionType;
    public final ReportDetailFragment fragment;

    public ReportDetailClickListener(ReportDetailFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(actionType) {
            case 0: {
                ReportDetailFragment fragment = this.fragment;
                int stableFlags = ReportDetailFragment.stableFlags;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // Launched in the fragment's lifecycle scope, so the work is cancelled when that
                // lifecycle is destroyed.
                kotlinx.coroutines.a_2.a(LifecycleOwners.getLifecycleScope(fragment), null, null,
                        new ReportDetailFragment$onCreateView$2$1(fragment, null), 3, null);
                break;
            }
            default: {
                ReportDetailFragment fragment = this.fragment;
                int stableFlags = ReportDetailFragment.stableFlags;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // Inflated with a null parent because the dialog, not the fragment's view, hosts
                // this layout.
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.send_email_dialog, null);
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
                AlertController.AlertParams params = builder.params;
                params.mTitle = "Send Report to";
                params.mMessage = "Report will be sent to the following e-mails";
                params.mView = dialogView;
                // The cast assumes send_email_dialog contains an EditText with id email_edit.
                EditText emailEdit = (EditText) dialogView.findViewById(R.id.email_edit);
                emailEdit.setHint("Separate e-mails with comma");
                builder.setPositiveButton(fragment.getString(R.string.send), new DialogActionListener(emailEdit, fragment));
                builder.setNegativeButton(fragment.getString(R.string.cancel), DismissDialogClickListener.INSTANCE);
                // The dialog is created before the text watcher and show listener, which both take
                // it; show() comes last.
                AlertDialog dialog = builder.create();
                emailEdit.addTextChangedListener(new EmailInputWatcher(dialog));
                dialog.setOnShowListener(new DisablePositiveOnShowListener(dialog, 3));
                dialog.show();
                break;
            }
        }
    }

}
