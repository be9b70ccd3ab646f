/*
 * Reacts to a roster-screen dialog button, with the constructor's mode selecting the action. Mode
 * 0 starts a RosterTemplateTask built from the fragment's session, team and user prefs, with
 * results going to RosterLoadCallback. Any other mode saves the fragment's current sortMode, to
 * plain or encrypted prefs depending on isPublic.
 */
package roster;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Objects;

import app.secure.EncryptedPreferences;
import app.attendance3.RosterTemplateTask;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final RosterFragment fragment;
    public final int mode;

    public ConfirmClickListener(RosterFragment fragment, int mode)  {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                final RosterFragment rosterFragment = fragment;
                Objects.requireNonNull(rosterFragment);
                // The task takes the genie id, roster school id, user id, user type and agl from
                // the fragment's pref holders, so those must be loaded before the dialog is shown.
                new RosterTemplateTask(rosterFragment.sessionPrefs.getGenieId(), rosterFragment.teamPrefs.getRosterSchoolId(), rosterFragment.userPrefs.getUserId(), rosterFragment.userPrefs.getType(), rosterFragment.teamPrefs.getAgl(), new RosterLoadCallback(rosterFragment)).execute(new Void[0]);
                return;
            }
            default: {
                // persist the chosen sort mode
                RosterFragment rosterFragment = this.fragment;
                // Public and non-public views keep the sort mode under different pref files and
                // keys, so any reader must use the matching pair. commit writes synchronously, and
                // its result is ignored.
                if (rosterFragment.isPublic) {
                    SharedPreferences.Editor editor = rosterFragment.getActivity().getSharedPreferences("prefPublicSetting", Context.MODE_PRIVATE).edit();
                    editor.putInt("rosterSortMode", rosterFragment.sortMode);
                    editor.commit();
                } else {
                    EncryptedPreferences.EncryptingEditor editor = new EncryptedPreferences(rosterFragment.getActivity(), rosterFragment.getActivity().getSharedPreferences("prefEditRoster", Context.MODE_PRIVATE)).encryptedEditor();
                    editor.putInt("sortMode", rosterFragment.sortMode);
                    editor.commit();
                }
                return;
            }
        }
    }
}
