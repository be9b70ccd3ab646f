/*
 * Routes a click on a list row to the right handler by storing a handler, an item and a kind tag
 * at construction, then switching on that tag in onClick. Seven constructors pair a Function1
 * callback with one model item, and a click passes that item to the callback. The eighth pairs the
 * team adapter with its dialog fragment and instead navigates to the team selection screen,
 * carrying the chosen teams. The fields are typed Object and onClick casts them back, so kind and
 * the stored types must stay in step.
 */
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
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment;
import com.telmerix.activityscheduler.newpv.setup.ChooseStateFragment;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryFragment;

import app.dao.PresetItem;
import app.loadmore.LoadMoreItem;
import app.setup.StateCatalog;
import app.setup2.HistoryItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener  {
    /**
     * Holds a Function1 for every kind except 3, where it is the TeamAdapter whose teams list is
     * read.
     */
    public final Object listener;
    public final Object item;
    /**
     * Set by the constructor to one distinct value from 0 to 7 per item type; onClick casts
     * listener and item according to it, so a mismatched tag would fail with ClassCastException.
     */
    public final int kind;

    public ItemClickListener(Function1 listener, EmbeddedScore item) {
        kind = 0;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, School item) {
        kind = 5;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, LoadMoreItem item) {
        kind = 2;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, StateCatalog.SlotItem item) {
        kind = 6;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, HistoryItem item) {
        kind = 7;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, PresetItem item) {
        kind = 4;
        this.listener = listener;
        this.item = item;
    }

    /**
     * Kind 3 reuses the listener slot for the adapter and the item slot for the fragment that
     * hosts it.
     */
    public ItemClickListener(MyTeamsSelectTeamDialogFragment.TeamAdapter listener, MyTeamsSelectTeamDialogFragment item) {
        kind = 3;
        this.listener = listener;
        this.item = item;
    }

    public ItemClickListener(Function1 listener, CalendarEvent item) {
        kind = 1;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Each Function1 branch checks that the item is non-null first, so a null item throws even
        // when no callback is set, while a null callback turns the click into a no-op.
        switch (kind) {
            case 7:
                Function1 historyListener = (Function1)this.listener;
                HistoryItem historyItem = (HistoryItem)this.item;
                if (SetupHistoryFragment.HistoryViewHolder.VIEW_TYPE != 0) {}
                Intrinsics.checkNotNullParameter(historyItem, "$item");
                if (historyListener != null) {
                    historyListener.invoke(historyItem);
                }
                break;
            case 6:
                Function1 stateListener = (Function1)this.listener;
                StateCatalog.SlotItem stateItem = (StateCatalog.SlotItem)this.item;
                if (ChooseStateFragment.StateViewHolder.VIEW_TYPE != 0) {}
                Intrinsics.checkNotNullParameter(stateItem, "$item");
                if (stateListener != null) {
                    stateListener.invoke(stateItem);
                }
                break;
            case 5:
                Function1 schoolListener = (Function1)this.listener;
                School school = (School)this.item;
                if (ChooseSchoolFragment.SchoolViewHolder.VIEW_TYPE != 0) {}
                Intrinsics.checkNotNullParameter(school, "$item");
                if (schoolListener != null) {
                    schoolListener.invoke(school);
                }
                break;
            case 4:
                Function1 presetListener = (Function1)this.listener;
                PresetItem presetItem = (PresetItem)this.item;
                if (MyTeamsSelectTeamDialogFragment.TeamViewHolder.BINDING_VERSION != 0) {}
                Intrinsics.checkNotNullParameter(presetItem, "$item");
                if (presetListener != null) {
                    presetListener.invoke(presetItem);
                }
                break;
            case 3:
                // Both adapter and fragment must be non-null here; unlike the callback kinds there
                // is no null skip, so a null adapter throws before any navigation.
                MyTeamsSelectTeamDialogFragment.TeamAdapter adapter = (MyTeamsSelectTeamDialogFragment.TeamAdapter)this.listener;
                MyTeamsSelectTeamDialogFragment fragment = (MyTeamsSelectTeamDialogFragment)this.item;
                if (MyTeamsSelectTeamDialogFragment.BINDING_VERSION != 0) {}
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Joins every team's scheduleAgl with commas, with no prefix, suffix or limit
                // (-1), so teams with values a1 and b2 give a1,b2; an empty teams list gives an
                // empty string.
                String selectedTeams = CollectionsKt.joinToString(adapter.teams, ",", "", "", -1, "...", team -> team.getScheduleAgl());
                // Resolves the controller from the fragment, which must sit inside a navigation
                // host or the lookup throws.
                NavController navController = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "myteams");
                // Passes the joined string under selectedAgl, the argument name BackKeyListener
                // checks to decide whether the back key is consumed.
                bundle.putString("selectedAgl", selectedTeams);
                // No NavOptions or navigator extras are given, so the default navigation behaviour
                // for selectTeam applies.
                navController.navigate(R.id.selectTeam, bundle, null, null);
                break;
            case 2:
                Function1 loadMoreListener = (Function1)this.listener;
                LoadMoreItem loadMoreItem = (LoadMoreItem)this.item;
                if (MyTeamsScheduleFragment.MyTeamsEventViewHolder.defaultIndex != 0) {}
                Intrinsics.checkNotNullParameter(loadMoreItem, "$event");
                if (loadMoreListener != null) {
                    loadMoreListener.invoke(loadMoreItem);
                }
                break;
            case 1:
                Function1 eventListener = (Function1)this.listener;
                CalendarEvent event = (CalendarEvent)this.item;
                if (MyTeamsScheduleFragment.MyTeamsEventViewHolder.defaultIndex != 0) {}
                Intrinsics.checkNotNullParameter(event, "$event");
                if (eventListener != null) {
                    eventListener.invoke(event);
                }
                break;
            case 0:
                Function1 scoreListener = (Function1)this.listener;
                EmbeddedScore score = (EmbeddedScore)this.item;
                Intrinsics.checkNotNullParameter(score, "$item");
                if (scoreListener != null) {
                    scoreListener.invoke(score);
                }
                break;
        }
    }
}
