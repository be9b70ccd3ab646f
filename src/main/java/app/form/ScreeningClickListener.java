/*
 * Handles two buttons on a screening detail screen, picked by kind, and both act on one
 * ScreeningEntry. Kind 0 opens a list dialog of member types whose choice goes to
 * DialogActionListener. Any other kind opens an e-mail dialog whose send button goes to
 * DialogClickListener, along with the entry and the dialog's text field.
 */
package app.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;

import app.attendance.background.DialogDismissListener;
import app.attendance2.DialogClickListener;
import app.dashboard.listeners.DialogActionListener;
import app.model.ScreeningEntry;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ScreeningClickListener implements View.OnClickListener {
    public final int kind;
    public final ScreeningDetailFragment fragment;
    public final ScreeningEntry entry;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ScreeningEntry entry = this.entry;
                Intrinsics.checkNotNullParameter(entry, "$entry");

                // requireContext throws IllegalStateException when the fragment is not attached,
                // so the dialog is only built while the fragment is added; otherwise the tap does
                // nothing.
                if (fragment.isAdded()) {
                    Context context = fragment.requireContext();
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                    dialogBuilder.setTitle("Select new type");
                    DialogActionListener dl = new DialogActionListener(fragment,entry);
                    // Item positions follow the health_sign_in_member_type array, and the listener
                    // receives the fragment and entry to apply the chosen type.
                    dialogBuilder.setItems(R.array.health_sign_in_member_type, dl);
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ScreeningEntry entry1 = this.entry;
                Intrinsics.checkNotNullParameter(entry1, "$entry");
                LayoutInflater inflater = fragment.getLayoutInflater();
                // With a null root, the layout parameters declared on the layout's own root view
                // are ignored.
                final View dialogLayout = inflater.inflate(R.layout.send_email_dialog, null);
                Context context1 = fragment.requireContext();
                MaterialAlertDialogBuilder dialogBuilder1 = new MaterialAlertDialogBuilder(context1);
                dialogBuilder1.setTitle("Change E-mail");
                dialogBuilder1.setMessage("E-mail will be changed to the following address");
                dialogBuilder1.setView(dialogLayout);
                // The field is looked up before the buttons are set, because DialogClickListener
                // is constructed with it.
                EditText emailEdit = dialogLayout.findViewById(R.id.email_edit);
                dialogBuilder1.setPositiveButton(fragment.getString(R.string.send),
                        new DialogClickListener(fragment,entry1, emailEdit));
                dialogBuilder1.setNegativeButton(fragment.getString(R.string.cancel),
                        DialogDismissListener.screeningListener);

                // The dialog must exist before the text watcher and the show listener are
                // attached, because both are constructed with it; the show listener runs when
                // dialog.show displays the window.
                AlertDialog dialog = dialogBuilder1.create();

                Objects.requireNonNull(emailEdit);
                emailEdit.addTextChangedListener(new EmailTextWatcher(dialog));

                dialog.setOnShowListener(new DisablePositiveOnShowListener(dialog,1));

                dialog.show();
                return;
            }
        }
    }



    public ScreeningClickListener(ScreeningDetailFragment fragment, ScreeningEntry entry, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.entry = entry;
    }
}
