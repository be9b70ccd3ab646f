/*
 * A button listener that only dismisses the dialog it belongs to; the parent argument is ignored.
 */
package app.schedule2;

import android.content.DialogInterface;

public class SheetCancelListener implements DialogInterface.OnClickListener {
    public SheetCancelListener(Object parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
