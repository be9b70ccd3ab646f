/*
 * Dialog button listener whose click does nothing; the constructor ignores its adapter argument.
 */
package app.preset;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(PresetAdapter adapter) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
