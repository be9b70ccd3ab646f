/*
 * Handles clicks for a CoopRostersFragment, with mode choosing the action. Mode 0 opens the
 * selectTeam destination through the fragment's NavController. Any other mode takes the first
 * roster from the view model's groups LiveData, turns its three staff fields into a JSON string
 * and opens viewStaff with it. Both paths need the fragment to sit inside a navigation host,
 * because findNavController looks the controller up from the fragment.
 */
package app.rosters.ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.rosters.CoopRostersFragment;

import app.dao.CoopRoster;
import text.util.MiscUtilsKt;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

// OnClickListeners
public final class RosterClickListener implements View.OnClickListener {
    public final CoopRostersFragment fragment;
    public final int mode;

    public RosterClickListener(CoopRostersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        CoopRoster it;
        String genieId;
        switch (mode) {
            case 0:
                CoopRostersFragment this$0 = fragment;
                int flag = CoopRostersFragment.DEFAULT_FLAG;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                NavController controller = NavHostFragment.findNavController(this$0);
                // The destination receives callerFragment set to "rosters" and selectedAgl as an
                // empty string, and the null NavOptions and extras give default navigation.
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "rosters");
                bundle.putString("selectedAgl", "");
                controller.navigate(R.id.selectTeam, bundle, null, null);

                break;

            default:
                CoopRostersFragment this$1 = fragment;
                int flag1 = CoopRostersFragment.DEFAULT_FLAG;

                Intrinsics.checkNotNullParameter(this$1, "this$0");
                List<CoopRoster> s = this$1.viewModel.getGroups().getValue();
                // If groups has no value yet or its list is empty, the click does nothing; only
                // the first roster is used, however long the list is.
                if ((s != null) && ((it = CollectionsKt.firstOrNull(s)) != null)) {
                    // Staff goes out as labelled pairs in a fixed order (Head Coach, Assistant
                    // Coach, Athletic Trainers), and the resulting JSON is passed under the
                    // staffData key.
                    genieId = new Gson().toJson(MiscUtilsKt.listOfArray(new Pair[]{
                            new Pair<String, String>("Head Coach", it.getHeadCoach()),
                            new Pair<String, String>("Assistant Coach", it.getAssistantCoach()),
                            new Pair<String, String>("Athletic Trainers", it.getAthleticTrainers())
                    }));
                    Intrinsics.checkNotNullExpressionValue(genieId, "Gson().toJson(staff)");
                    NavController navController = NavHostFragment.findNavController(this$1);
                    Bundle staffBundle = new Bundle();
                    staffBundle.putString("staffData", genieId);
                    navController.navigate(R.id.viewStaff, staffBundle, null, null);
                }

        }
    }
}
