package app.schedule2;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the loader callbacks argument is ignored.
 */
public class DismissClickListener7 implements DialogInterface.OnClickListener {
    public DismissClickListener7(ScoreFragment.PublishLoaderCallbacks publishLoaderCallbacks) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
