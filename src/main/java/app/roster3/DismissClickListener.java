/*
 * Dialog button listener whose click only dismisses the dialog the button belongs to.
 */
package app.roster3;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(RosterEditFragment receiver){

    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
