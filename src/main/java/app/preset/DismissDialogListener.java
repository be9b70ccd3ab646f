/*
 * Dialog button listener that dismisses its dialog on every click; the constructor ignores the
 * adapter it receives.
 */
package app.preset;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(PresetAdapter adapter) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
