/*
 * Handles two clicks on the scores screen, chosen by the action number given at construction.
 * Action 0 opens the team-selection destination and tells it the caller is "scores" and that no
 * agl is selected. Any other action turns the view model's current games and standing into
 * MobGameObj and MobStandingObj values. It then opens the standing-detail destination with both in
 * its arguments, but only when both values exist and the standing's showStanding field is "1".
 */
package app.scores;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavOptions;

import app.dao.Score;
import app.dao.Standing;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.scores.ScoresFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;
import com.telmerix.activityscheduler.ws_api.obj.MobStandingObj;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScoresClickListener implements View.OnClickListener {
    public final int action;
    public final ScoresFragment fragment;

    public ScoresClickListener(ScoresFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                NavController navController = NavHostFragment.findNavController(this.fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "scores");
                bundle.putString("selectedAgl", "");
                navController.navigate(R.id.selectTeam, bundle, null, null);
                break;
            }
            default: {
                ScoresViewModel viewModel = this.fragment.viewModel;
                ArrayList infoList = null;
                // games is read once, when the click happens; a null value leaves infoList null,
                // and the click then does nothing.
                List listGame = viewModel.games.getValue();
                if (listGame != null) {
                    // For a List this helper returns its size, so the capacity equals the number
                    // of games; the default of 10 applies only to iterables that are not
                    // collections.
                    int capacity = CollectionsKt.collectionSizeOrDefault(listGame, 10);
                    infoList = new ArrayList(capacity);
                    for (Object item : listGame) {
                        Score game = (Score) item;
                        String.valueOf(game.hashCode());
                        // Each Score is copied into a MobGameObj field by field in constructor
                        // order, with an empty string as the last argument.
                        infoList.add(new MobGameObj(game.getEventId(), game.getEventDate(), game.getOpponentId(), game.getOpponentName(), game.getScoreUs(), game.getScoreThem(), game.getPoints(), game.isStanding(), game.isLowScoreWins(), game.getNotes(), game.isHomeAway(), game.getScoreUsForField(), game.getScoreThemForField(), game.getOriForSchool(), game.getOriSchool(), game.getCoopName(), game.getEventName(), game.getTowardRecords(), game.getConferenceStanding(), ""));
                    }
                }
                viewModel = this.fragment.viewModel;
                MobStandingObj standingMob = null;
                Standing standing = viewModel.standing.getValue();
                // A missing standing leaves standingMob null, which also stops the navigation
                // below.
                if (standing != null) {
                    standingMob = new MobStandingObj(standing.getSchoolName(), standing.getConferenceWin(), standing.getConferenceLost(), standing.getConferenceTied(), standing.getOverallWins(), standing.getOverallLose(), standing.getOverallTied(), standing.getTotalHomePoints(), standing.getTotalAwayPoints(), standing.getPowerRanking(), standing.getScorePublish(), standing.getPointsCount(), standing.getSchool(), standing.getLowScoreWin(), standing.getTotalWin(), standing.getTotalLost(), standing.getTotalTied());
                }
                // All three conditions must hold; otherwise the click is ignored and the user sees
                // nothing happen.
                if (infoList != null && standingMob != null && standingMob.showStanding.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_games", infoList);
                    bundle.putSerializable("extra_standing", standingMob);

                    // Navigation uses the slide-in-from-top and slide-out-to-top animations, and
                    // every other option is left at false or -1.
                    NavHostFragment.findNavController(this.fragment).navigate(R.id.standingDetailFragment, bundle, new NavOptions(false, false, -1, false, false, R.anim.slide_in_from_top, -1, -1, R.anim.slide_out_to_top), null);
                }

            }
        }
    }
}
