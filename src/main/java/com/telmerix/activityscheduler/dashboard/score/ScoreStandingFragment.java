/*
 * Shows a team's overall and conference win-lost-tie record above a list of its games, with each
 * scored game marked as a win, loss or tie. The games, the record and the public flag come from
 * the fragment's arguments when the view is built. Each game's result is worked out from its
 * scores and stored by its position in the games list. The games, the selections and those results
 * then go to ScoreStandingsAdapter, which fills the list.
 */
package com.telmerix.activityscheduler.dashboard.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule2.ScoreStandingsAdapter;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;
import com.telmerix.activityscheduler.ws_api.obj.MobStandingObj;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreStandingFragment extends Fragment
{

    /**
     * Created empty in onCreate, then refilled from the "extra_games" argument on each view
     * creation, so its order sets the keys of results.
     */
    public ArrayList<MobGameObj> games;
    public MobStandingObj standing;
    /**
     * This class never puts anything into it; it is handed to the adapter as is.
     */
    public HashMap<Integer, Boolean> selections;
    /**
     * Maps a position in games to "W", "L" or "T"; positions with no result have no entry.
     */
    public HashMap<Integer, String> results;

    /**
     * Defaults to true when the argument is missing, which hides the conference record.
     */
    public boolean isPublic;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        games = new ArrayList<>();
        selections = new HashMap<>();
        results = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Clearing games first keeps a rebuilt view from listing the same games twice.
        if (getArguments() != null)
        {
            games.clear();
            games.addAll((ArrayList<MobGameObj>) getArguments().getSerializable("extra_games"));
            standing = (MobStandingObj) getArguments().getSerializable("extra_standing");
            isPublic = getArguments().getBoolean("extra_is_public", true);
        }

        View view = inflater.inflate(R.layout.fragment_score_standing, container, false);

        RecyclerView standingList = view.findViewById(R.id.standing_list);
        TextView totalText = view.findViewById(R.id.total_text);
        TextView conferenceText = view.findViewById(R.id.conference_text);
        TextView overallText = view.findViewById(R.id.overall_text);

        // Map each scored game's list position to its result letter (W, L or T)
        try
        {
            for (MobGameObj game : games)
            {
                // Only games whose scoreStatus is "1" and that have at least one score are
                // counted. A game with no scores at all gets no result.
                if (game.scoreStatus.equals("1") && !(game.getHomeScore().isEmpty() && game.getAwayScore().isEmpty()))
                {
                    double homeScore = 0, awayScore = 0;
                    // With missingScoreAsZero, an empty side counts as 0, so home "3" and away ""
                    // gives 3 > 0, a win. Without it, an empty away score still becomes 0, but an
                    // empty home score skips the game.
                    if (game.missingScoreAsZero)
                    {
                        if (!game.getHomeScore().isEmpty())
                        {
                            homeScore = Double.parseDouble(game.getHomeScore());
                        }

                        if (!game.getAwayScore().isEmpty())
                        {
                            awayScore = Double.parseDouble(game.getAwayScore());
                        }
                    }
                    else if (!game.getHomeScore().isEmpty())
                    {
                        homeScore = Double.parseDouble(game.getHomeScore());
                        if (!game.getAwayScore().isEmpty())
                        {
                            awayScore = Double.parseDouble(game.getAwayScore());
                        }
                    }
                    else
                    {
                        continue;
                    }

                    if (homeScore > awayScore)
                    {
                        // reverseResult "1" swaps the letters, so a higher home score records "L".
                        results.put(games.indexOf(game),
                                    game.reverseResult.equals("1") ? "L" : "W");
                    }
                    else if (homeScore < awayScore)
                    {
                        results.put(games.indexOf(game),
                                    game.reverseResult.equals("1") ? "W" : "L");
                    }
                    else
                    {
                        results.put(games.indexOf(game), "T");
                    }

                }
            }
        }
        catch (Exception ex)
        {
            // One score that does not parse as a number ends the whole loop. Games before it keep
            // their results, and later games get none.
            ex.printStackTrace();
        }

        if (standing != null)
            totalText.setText(getString(R.string.total_wlt, standing.totalWin, standing.totalLost, standing.totalTied));
        // The conference record is filled only for non-public views with a standing.
        if (!isPublic && standing != null)
            conferenceText.setText(getString(R.string.conference_wlt, standing.conferenceWin, standing.conferenceLost, standing.conferenceTied));

        ScoreStandingsAdapter standingsAdapter = new ScoreStandingsAdapter(games, selections, results);
        standingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        standingList.setAdapter(standingsAdapter);
        standingList.setHasFixedSize(false);

        return view;
    }
}
