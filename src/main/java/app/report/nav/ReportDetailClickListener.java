/*
 * Handles clicks on the report detail screen by choosing one of two actions from the code it was
 * built with. Code 0 starts a coroutine on the fragment's lifecycle scope that calls the
 * fragment's sendReport; any other code opens a dialog with an e-mail field whose send button
 * passes that field and the fragment to DialogActionListener.
 */
package app.report.nav;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AlertDialog;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;

import app.dashboard.listeners.DialogActionListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.form.DismissDialogClickListener;
import app.form.DisablePositiveOnShowListener;
import kotlin.jvm.internal.Intrinsics;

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
                // Kotlin's check throws NullPointerException naming this$0 if the fragment is
                // null.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Launched on lifecycleScope, so the send is cancelled once the fragment's
                // lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> fragment.sendReport(fragment, "", continuation));
                break;
            }
            // Every code other than 0 lands here, not just one value.
            default: {
                ReportDetailFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.send_email_dialog, null);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
                builder.setTitle("Send Report to");
                builder.setMessage("Report will be sent to the following e-mails");
                builder.setView(dialogView);
                // The field is found in the inflated layout before the positive-button listener
                // and watcher that need it are built.
                EditText emailEdit = (EditText) dialogView.findViewById(R.id.email_edit);
                emailEdit.setHint("Separate e-mails with comma");
                builder.setPositiveButton(fragment.getString(R.string.send), new DialogActionListener(emailEdit, fragment));
                builder.setNegativeButton(fragment.getString(R.string.cancel), DismissDialogClickListener.DISMISS);
                AlertDialog dialog = builder.create();
                // The watcher needs the built dialog, so it is added after create().
                emailEdit.addTextChangedListener(new EmailListWatcher(dialog));
                // Set before show() so it runs on the first showing.
                dialog.setOnShowListener(new DisablePositiveOnShowListener(dialog, 3));
                dialog.show();
                break;
            }
        }
    }

}
