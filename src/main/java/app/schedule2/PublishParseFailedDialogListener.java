/*
 * Closes the dialog on any button press and ignores the publish loader callbacks passed at
 * construction.
 */
package app.schedule2;

import android.content.DialogInterface;

public class PublishParseFailedDialogListener implements DialogInterface.OnClickListener {
    public PublishParseFailedDialogListener(ScoreFragment.PublishLoaderCallbacks publishLoaderCallbacks) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
