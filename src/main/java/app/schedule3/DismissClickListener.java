/*
 * Dialog button handler that closes the dialog whose button was pressed, whichever button it is.
 */
package app.schedule3;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener (SchedulesFragment schedulesFragment){}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
