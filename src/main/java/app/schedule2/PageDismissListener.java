/*
 * A button listener that only dismisses its dialog; the constructor argument is not stored.
 */
package app.schedule2;

import android.content.DialogInterface;

public class PageDismissListener implements DialogInterface.OnClickListener {
    public PageDismissListener(ScoreFragment.PublishLoaderCallbacks unused) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
