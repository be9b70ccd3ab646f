package roster;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Objects;

import app.secure.EncryptedPreferences;
import app.attendance3.RosterTemplateTask;

/**
 * Mode 0 loads the roster template for the current session, team, school, user and season, with
 * the result going to RosterLoadCallback. Any other mode saves the fragment's current sortMode.
 * The button pressed is not checked.
 */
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
                new RosterTemplateTask(rosterFragment.sessionPrefs.getGenieId(), rosterFragment.teamPrefs.getRosterSchoolId(), rosterFragment.userPrefs.getUserId(), rosterFragment.userPrefs.getType(), rosterFragment.teamPrefs.getAgl(), new RosterLoadCallback(rosterFragment)).execute(new Void[0]);
                return;
            }
            default: {
                // persist the chosen sort mode
                RosterFragment obj = this.fragment;
                // Public and signed-in rosters keep the sort mode in different files under
                // different keys: plain "prefPublicSetting"/"rosterSortMode" versus encrypted
                // "prefEditRoster"/"sortMode". commit writes synchronously.
                if (obj.isPublic) {
                    SharedPreferences.Editor nameprefEditor = obj.getActivity().getSharedPreferences("prefPublicSetting", 0).edit();
                    nameprefEditor.putInt("rosterSortMode", obj.sortMode);
                    nameprefEditor.commit();
                } else {
                    EncryptedPreferences.EncryptingEditor nameprefEditor2 = new EncryptedPreferences(obj.getActivity(), obj.getActivity().getSharedPreferences("prefEditRoster", 0)).encryptedEditor();
                    nameprefEditor2.putInt("sortMode", obj.sortMode);
                    nameprefEditor2.commit();
                }
                return;
            }
        }
    }
}
