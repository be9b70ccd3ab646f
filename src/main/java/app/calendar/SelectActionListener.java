/*
 * Handles three buttons of an activity-selection screen, chosen by kind. Kind 0 turns the
 * adapter's checked ids into a comma-separated string and navigates to the result screen with it.
 * Kind 1 checks every schedule in the adapter, and any other value clears every check. The bulk
 * kinds also write the new count to the screen's view model, set the dashboard's activity filter
 * to an empty string and set its type filter to null.
 */
package app.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import app.broadcast.ContinuationHelper;
import app.dashboard.DashboardViewModel;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.model.Schedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SelectActionListener implements View.OnClickListener {
    public final SelectActivitiesFragment.ScheduleAdapter adapter;
    public final SelectActivitiesFragment fragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SelectActivitiesFragment.ScheduleAdapter adapter = this.adapter;

                SelectActivitiesFragment fragment = this.fragment;

                // Both adapter and fragment must be non-null, or these checks throw before
                // anything else runs.
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only keys whose value is TRUE are kept; a key mapped to false or null is left
                // out. For {A=true, B=false, C=true}, the list is [A, C], in the map's own
                // iteration order.
                Set<String> keys = adapter.getCheckedIds().keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "adapter.getCheckedIds().keys");
                Collection keyList = new ArrayList();
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    Boolean booleanValue = adapter.getCheckedIds().get(element);
                    if (booleanValue == null ? false : booleanValue) {

                        keyList.add(element);
                    }
                }
                // A limit of -1 means no truncation, so the '...' marker is never used and every
                // id is joined. For example, [A, C] gives 'A,C', and an empty selection gives ''.
                String str = CollectionsKt.joinToString(keyList, ",", "", "", -1, "...", null);

                ContinuationHelper.checkFragment(fragment);

                NavDestination currentDestination = NavHostFragment.findNavController(fragment).getCurrentDestination();

                // Navigate only while this fragment is still the current destination.
                if (currentDestination != null && currentDestination.getId() == R.id.selectActivitiesFragment) {

                    NavController controller = NavHostFragment.findNavController(fragment);

                    Bundle bundle = new Bundle();

                    // This button always sends the category argument empty, so the chosen ids
                    // travel only in selectedAgl.
                    bundle.putString("selectedAgl", str);
                    bundle.putString("selectedAglByCategory", "");
                    controller.navigate(R.id.viewResult, bundle, null, null);

                }


                break;
            }
            case 1: {
                SelectActivitiesFragment.ScheduleAdapter adapter = this.adapter;
                SelectActivitiesFragment fragment = this.fragment;

                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The keys come from getAgl, so schedules that share an agl collapse into one
                // entry. Three items with agls A, A and B give two keys and a selected count of 2.
                HashMap<String, Boolean> aglSizeArray = new HashMap<>();
                Iterator<Schedule> iterator = adapter.items.iterator();
                while (iterator.hasNext()) {
                    aglSizeArray.put(iterator.next().getAgl(), Boolean.TRUE);
                }
                // The adapter's map is replaced rather than merged, so earlier entries set to
                // false are gone.
                adapter.setCheckedIds(aglSizeArray);
                // viewModel and dashboardViewModel must be set before the click. If either is
                // missing, UninitializedPropertyAccessException is thrown after the adapter has
                // already been updated.
                ScheduleSearchViewModel viewModel2 = fragment.viewModel;
                if (viewModel2 != null) {
                    viewModel2.getSelectedCount().setValue(aglSizeArray.size());
                    DashboardViewModel dashboardViewModel2 = fragment.dashboardViewModel;
                    if (dashboardViewModel2 != null) {
                        dashboardViewModel2.getActivityFilter().setValue("");
                        DashboardViewModel dashboardViewModel3 = fragment.dashboardViewModel;
                        if (dashboardViewModel3 != null) {
                            dashboardViewModel3.getTypeFilter().setValue(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            }
            default: {
                SelectActivitiesFragment.ScheduleAdapter adapter = this.adapter;
                SelectActivitiesFragment fragment = this.fragment;

                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Clearing replaces the map with an empty one, so the count written next is 0 no
                // matter how many were checked.
                adapter.setCheckedIds(new HashMap<>());
                ScheduleSearchViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.getSelectedCount().setValue(0);
                    DashboardViewModel dashboardViewModel = fragment.dashboardViewModel;
                    if (dashboardViewModel != null) {
                        dashboardViewModel.getActivityFilter().setValue("");
                        DashboardViewModel dashboardViewModel2 = fragment.dashboardViewModel;
                        if (dashboardViewModel2 != null) {
                            dashboardViewModel2.getTypeFilter().setValue(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            }
        }
    }


    public SelectActionListener(SelectActivitiesFragment.ScheduleAdapter adapter, SelectActivitiesFragment selectActivitiesFragment, int i) {
        this.adapter = adapter;
        this.fragment = selectActivitiesFragment;
        this.kind = i;
    }
}
