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
        MyTeamsSelectTeamDialogFragment fragment = this.fragment;
        if (MyTeamsSelectTeamDialogFragment.BINDING_VERSION != 0) {
        }
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Key code 4 is Android's back key. Returning true consumes it, keeping the dialog open
        // while selectedAgl is non-empty; otherwise the default back handling runs.
        if (keyCode != 4 || !(fragment.getArgs().getSelectedAgl().length() > 0)) {
            return false;
        }
        return true;
    }
}
