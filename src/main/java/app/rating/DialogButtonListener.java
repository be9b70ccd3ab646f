/*
 * Supplies shared, stateless dialog button handlers whose only behaviour is whether a click
 * dismisses the dialog.
 */
package app.rating;

import android.content.DialogInterface;

// Modes 0 and 1 leave the dialog open; all other modes dismiss it.
public final class DialogButtonListener implements DialogInterface.OnClickListener{
    /**
     * The presets cover modes 0 to 5; because they hold no state besides mode, one instance can be
     * reused across many dialogs.
     */
    public static final DialogButtonListener NONE = new DialogButtonListener(0);
    public static final DialogButtonListener CANCEL = new DialogButtonListener(1);
    public static final DialogButtonListener DISMISS_TAG = new DialogButtonListener(2);
    public static final DialogButtonListener DISMISS = new DialogButtonListener(3);
    public static final DialogButtonListener DISMISS_SELECTION = new DialogButtonListener(4);
    public static final DialogButtonListener DISMISS_DEFAULT = new DialogButtonListener(5);

    public final int mode;

    public DialogButtonListener(int mode){
        this.mode = mode;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so an instance behaves the same on positive, negative or
        // neutral buttons; cases 2 to 4 and default all run the same dismiss.
        switch (mode) {
            case 0: case 1:
                break;

            case 2:
                dialog.dismiss();
                break;

            case 3:
                dialog.dismiss();
                break;

            case 4:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;

        }
    }
}
