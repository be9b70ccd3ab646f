/*
 * Dismisses whichever dialog was clicked; the fragment argument is accepted but never stored or
 * used.
 */
package app.schedule2;

import android.content.DialogInterface;

public class DismissClickListener6 implements DialogInterface.OnClickListener {
    public DismissClickListener6(ScoreFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
