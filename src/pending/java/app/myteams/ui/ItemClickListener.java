package app.myteams.ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;
import com.telmerix.activityscheduler.newpv.model.School;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment$onCreateView$2$action$1;
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment;
import com.telmerix.activityscheduler.newpv.setup.ChooseStateFragment;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryFragment;

import app.dao.PresetItem;
import app.loadmore.LoadMoreItem;
import app.setup.StateCatalog;
import app.setup2.HistoryItem;
import functions.l_2;
import fb.g_2;
import ya.i_2;

/**
 * Routes clicks for eight kinds of list row through one class; each constructor fixes kind, and
 * onClick casts listener and item according to it. A kind that disagrees with the stored types
 * would fail at the cast.
 */
public final class ItemClickListener implements View.OnClickListener  {
    public final Object listener;
    public final Object item;
    /**
     * Set only by the constructors: 0 score, 1 event, 2 load more, 3 team selection, 4 preset, 5
     * school, 6 state, 7 history.
     */
    public final int kind;

    public ItemClickListener(l_2 listener, EmbeddedScore item) {
        kind = 0;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, School item) {
        kind = 5;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, LoadMoreItem item) {
        kind = 2;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, StateCatalog.SlotItem item) {
        kind = 6;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, HistoryItem item) {
        kind = 7;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, PresetItem item) {
        kind = 4;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(MyTeamsSelectTeamDialogFragment.TeamAdapter listener, MyTeamsSelectTeamDialogFragment item) {
        kind = 3;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(l_2 listener, CalendarEvent item) {
        kind = 1;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // An unrecognised kind falls through every case, so the click does nothing.
        switch (kind) {
            case 7:
                l_2 historyListener = (l_2)this.listener;
                HistoryItem historyItem = (HistoryItem)this.item;
                if (SetupHistoryFragment.HistoryViewHolder.VIEW_TYPE != 0) {}
                g_2.e(historyItem, "$item");
                // A row built without a listener still accepts clicks and ignores them.
                if (historyListener != null) {
                    historyListener.h(historyItem);
                }
                break;
            case 6:
                l_2 stateListener = (l_2)this.listener;
                StateCatalog.SlotItem stateItem = (StateCatalog.SlotItem)this.item;
                if (ChooseStateFragment.StateViewHolder.VIEW_TYPE != 0) {}
                g_2.e(stateItem, "$item");
                if (stateListener != null) {
                    stateListener.h(stateItem);
                }
                break;
            case 5:
                l_2 schoolListener = (l_2)this.listener;
                School school = (School)this.item;
                if (ChooseSchoolFragment.SchoolViewHolder.VIEW_TYPE != 0) {}
                g_2.e(school, "$item");
                if (schoolListener != null) {
                    schoolListener.h(school);
                }
                break;
            case 4:
                l_2 presetListener = (l_2)this.listener;
                PresetItem presetItem = (PresetItem)this.item;
                if (MyTeamsSelectTeamDialogFragment.TeamViewHolder.BINDING_VERSION != 0) {}
                g_2.e(presetItem, "$item");
                if (presetListener != null) {
                    presetListener.h(presetItem);
                }
                break;
            // Unlike the other branches, this one navigates directly instead of passing the item
            // on.
            case 3:
                MyTeamsSelectTeamDialogFragment.TeamAdapter adapter = (MyTeamsSelectTeamDialogFragment.TeamAdapter)this.listener;
                MyTeamsSelectTeamDialogFragment fragment = (MyTeamsSelectTeamDialogFragment)this.item;
                if (MyTeamsSelectTeamDialogFragment.BINDING_VERSION != 0) {}
                g_2.e(adapter, "$adapter");
                g_2.e(fragment, "this$0");
                // The adapter's teams are joined with "," as the separator and travel as a single
                // string argument.
                String selectedTeams = i_2.x(adapter.teams, ",", null, null, 0, null, MyTeamsSelectTeamDialogFragment$onCreateView$2$action$1.INSTANCE, 30);
                NavController navController = NavHostFragment.findNavController(fragment);
                // The destination reads these keys by name, so renaming one here alone drops that
                // value there.
                Bundle bundle = new Bundle();
                // Marks the caller so the selectTeam screen can tell this dialog apart from other
                // entry points.
                bundle.putString("callerFragment", "myteams");
                bundle.putString("selectedAgl", selectedTeams);
                navController.navigate(R.id.selectTeam, bundle, null, null);
                break;
            // Load-more and event rows share the same view-holder path, so both branches follow
            // the same pattern.
            case 2:
                l_2 loadMoreListener = (l_2)this.listener;
                LoadMoreItem loadMoreItem = (LoadMoreItem)this.item;
                if (MyTeamsScheduleFragment.MyTeamsEventViewHolder.defaultIndex != 0) {}
                g_2.e(loadMoreItem, "$event");
                if (loadMoreListener != null) {
                    loadMoreListener.h(loadMoreItem);
                }
                break;
            case 1:
                l_2 eventListener = (l_2)this.listener;
                CalendarEvent event = (CalendarEvent)this.item;
                if (MyTeamsScheduleFragment.MyTeamsEventViewHolder.defaultIndex != 0) {}
                g_2.e(event, "$event");
                if (eventListener != null) {
                    eventListener.h(event);
                }
                break;
            // The score branch has no view-holder check before handing the item on.
            case 0:
                l_2 scoreListener = (l_2)this.listener;
                EmbeddedScore score = (EmbeddedScore)this.item;
                g_2.e(score, "$item");
                if (scoreListener != null) {
                    scoreListener.h(score);
                }
                break;
        }
    }
}
