package app.myteams.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MyTeamsSelectTeamDialogFragment fragment;

    public BackKeyListener(MyTeamsSelectTeamDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (MyTeamsSelectTeamDialogFragment.BINDING_VERSION != 0) {
        }
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Returning true consumes the back key, keeping the dialog open while selectedAgl is
        // non-empty; otherwise the default back handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || !(fragment.getArgs().getSelectedAgl().length() > 0)) {
            return false;
        }
        return true;
    }
}
