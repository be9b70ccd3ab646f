/*
 * Dialog key listener that reports the back key as handled and leaves every other key to the
 * dialog's default handling.
 */
package app.screening;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ProfileDialogKeyListener implements DialogInterface.OnKeyListener {

    public static final ProfileDialogKeyListener INSTANCE;
    static { INSTANCE = new ProfileDialogKeyListener(); }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consumes the back key (KEYCODE_BACK)
        return keyCode == 4;
    }
}
