/*
 * Handles the outcome of saving a game's score and notes from ScoreEditDialogFragment on the
 * score-by-date screen. It opens and closes the ProgressDialog around the save, then compares the
 * returned values with those already on the MobGameObj to choose a confirmation toast or a failure
 * dialog. Whatever the result, onSaveResult then clears the fragment's edit state and puts its
 * list into refreshing mode so the games load again.
 */
package app.calendarpicker;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

import app.dialog.DialogHelper;
import app.schedule2.ScoreEditDialogFragment;
import text.util.ScoreFormatter;

public class ScoreSaveCallback implements ScoreEditDialogFragment.ScoreEditListener {
    public final ScoreByDateFragment fragment;
    /**
     * showProgress shows it, and both hideProgress and onSaveResult dismiss it.
     */
    public final ProgressDialog progressDialog;
    /**
     * Holds the game as it was before editing, and its fields are the baseline for telling what
     * the save changed.
     */
    public final MobGameObj game;

    public ScoreSaveCallback(ScoreByDateFragment fragment, ProgressDialog progressDialog, MobGameObj game)
    {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.game = game;
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // hideProgress is also a failure path: it closes the progress dialog and always reports
        // that the score could not be saved.
        progressDialog.dismiss();
        DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.score_save_failed));
    }

    @Override
    public void onSaveResult(int result, String maxLimit, String email, String opponentName, String notifyTeam, String forceReject, String scoreField1, String saveMsgType, String saveMsg, String scoreField2, String btnType, String scoreType, String emailOppCoach, String eliminationRound, String redemptionCode, String extraValue)
    {
        // Only result, maxLimit, notifyTeam, forceReject, scoreField1 and saveMsg are read, and
        // saveMsg is compared with the game's notes.
        progressDialog.dismiss();
        //1: saved
        if(result == 1)
        {
            // Each comparison is null-safe, so two nulls or two equal strings count as unchanged.
            // With the notes unchanged, a change in notifyTeam, forceReject or the score shows
            // score_saved, and no change shows settings_saved.
            if (game.notes == saveMsg || (game.notes != null && game.notes.equals(saveMsg)))
            {
                if(game.getNotifyTeam() == notifyTeam || (game.getNotifyTeam() != null && game.getNotifyTeam().equals(notifyTeam)))
                {
                    if(game.getForceReject() == forceReject || (game.getForceReject() != null && game.getForceReject().equals(forceReject)))
                    {
                        // The score counts as unchanged if it is the same reference as scoreField1
                        // or if ScoreFormatter's text for it equals scoreField1. A stored value
                        // that matches only after formatting is therefore not reported as a
                        // change.
                        if(game.getScore() == scoreField1)
                        {
                            //no changes at all
                            Toast.makeText(fragment.getActivity(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(ScoreFormatter.formatScore(game.getScore()).equals(scoreField1))
                            {
                                //no changes at all
                                Toast.makeText(fragment.getActivity(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                //score changed
                                Toast.makeText(fragment.getActivity(), R.string.score_saved, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity(), R.string.score_saved, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(fragment.getActivity(), R.string.score_saved, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                //notes changed
                if(fragment.getResources().getBoolean(R.bool.isTablet))
                {
                    // On tablets, when the notes changed, the other fields are checked too:
                    // notes_saved appears only when nothing else moved, and score_notes_saved
                    // appears otherwise. Phones always show notes_saved.
                    if(game.getNotifyTeam() == notifyTeam || (game.getNotifyTeam() != null && game.getNotifyTeam().equals(notifyTeam)))
                    {
                        if(game.getForceReject() == forceReject || (game.getForceReject() != null && game.getForceReject().equals(forceReject)))
                        {
                            if(game.getScore() == scoreField1)
                            {
                                //only notes changed
                                Toast.makeText(fragment.getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if(ScoreFormatter.formatScore(game.getScore()).equals(scoreField1))
                                {
                                    Toast.makeText(fragment.getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(fragment.getActivity(), R.string.score_notes_saved, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(fragment.getActivity(), R.string.score_notes_saved, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(fragment.getActivity(), R.string.score_notes_saved, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(fragment.getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                }
            }
        }
        //2: error
        else if(result == 2)
        {
            //handle when error
            if(notifyTeam == null && forceReject == null && scoreField1 == null)
            {
                // With notifyTeam, forceReject and scoreField1 all null, only the notes can
                // differ, so this case shows a toast instead of a dialog. It says "Nothing
                // changed" when saveMsg equals the notes and notes_saved otherwise.
                if (game.notes == saveMsg || (game.notes != null && game.notes.equals(saveMsg)))
                {
                    Toast.makeText(fragment.getActivity(), "Nothing changed", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(fragment.getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                }
            }
            else if(fragment.getResources().getBoolean(R.bool.isTablet))
            {
                // On tablets the future-event alert also mentions the note when saveMsg differs
                // from the stored notes, while phones get the plain alert.
                if (game.notes == saveMsg || (game.notes != null && game.notes.equals(saveMsg)))
                {
                    DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.future_event_alert));
                }
                else
                {
                    DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.future_event_alert_save_score_note));
                }
            }
            else
            {
                DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.future_event_alert));
            }
        }
        //3: score exceeds the maximum
        else if(result == 3)
        {
            // maxLimit fills in the score_exceed message, so the user sees the allowed maximum.
            DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.score_exceed, maxLimit));
        }
        else
        {
            // Any result other than 1, 2 or 3, including 0 or a negative code, falls back to the
            // generic save-failure message.
            DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.score_save_failed));
        }

        //reset edit
        fragment.editFragment = null;
        // Both edit fragment references and the selected position are reset after every result,
        // whether the save succeeded or not.
        fragment.previousEditFragment = null;
        fragment.previousSelectedPosition = -1;

        //reload games
        fragment.isLoadingMore = true;
        // The mode is set to PULL_FROM_START before setRefreshing, so the refresh appears at the
        // top of the list with isLoadingMore already true when it starts.
        fragment.listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        fragment.listView.getPullToRefreshListView().setRefreshing();
    }
}
