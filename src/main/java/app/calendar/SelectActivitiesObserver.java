/*
 * Feeds LiveData updates into the schedule-selection screen, and kind picks one of two handlers.
 * Kind 0 takes the list of schedule items, hands it to the adapter and decides whether the
 * empty-state layout shows "No results" or stays hidden, going by the view model's busy flag.
 * Other kinds take a list of id strings, turn it into the adapter's checked-id map and publish how
 * many there are to the view model. Both handlers read fragment.viewModel and fragment.binding, so
 * values must arrive only after the fragment has set them, or the handler throws.
 */
package app.calendar;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;

import app.databinding.SearchListBinding3;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SelectActivitiesObserver implements Observer {

    /**
     * 0 selects the item-list handler, and any other value selects the checked-ids handler, which
     * expects a list of Strings.
     */
    public final int kind;
    public final SelectActivitiesFragment.ScheduleAdapter adapter;
    public final SelectActivitiesFragment fragment;

    public SelectActivitiesObserver(SelectActivitiesFragment.ScheduleAdapter adapter, SelectActivitiesFragment fragment, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                SelectActivitiesFragment.ScheduleAdapter adapter = this.adapter;
                SelectActivitiesFragment fragment = this.fragment;
                List list = (List) value;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // The list is stored before notifyDataSetChanged so the adapter redraws from the
                // new items.
                adapter.items = list;
                adapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    ScheduleSearchViewModel selectActivitiesViewModel = fragment.viewModel;
                    if (selectActivitiesViewModel == null) {
                        // Reports an unset viewModel with a descriptive exception; the throw after
                        // it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The error state needs an empty list and a busy value that is exactly FALSE.
                    // A null busy value does not equal FALSE, so it is handled like the busy case.
                    // For example, an empty list while loading (TRUE) falls through and hides the
                    // empty layout.
                    if (Intrinsics.areEqual(selectActivitiesViewModel.isBusy().getValue(), Boolean.FALSE)) {
                        ScheduleSearchViewModel selectActivitiesViewModel2 = fragment.viewModel;
                        if (selectActivitiesViewModel2 != null) {
                            selectActivitiesViewModel2.getHasError().setValue(Boolean.TRUE);
                            SearchListBinding3 searchListBinding = fragment.binding;
                            if (searchListBinding != null) {
                                searchListBinding.emptyLayout.showMessage("No results");
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                // Reached for a non-empty list, or for an empty one while busy. It clears the
                // error flag and hides the empty layout, which undoes an earlier "No results".
                ScheduleSearchViewModel selectActivitiesViewModel3 = fragment.viewModel;
                if (selectActivitiesViewModel3 != null) {
                    selectActivitiesViewModel3.getHasError().setValue(Boolean.FALSE);
                    SearchListBinding3 searchListBinding2 = fragment.binding;
                    if (searchListBinding2 != null) {
                        searchListBinding2.emptyLayout.hide();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            default: {
                SelectActivitiesFragment.ScheduleAdapter adapter = this.adapter;
                SelectActivitiesFragment fragment = this.fragment;
                List list = (List) value;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null list changes nothing: the adapter's checked ids and the count keep their
                // previous values.
                if (list != null) {
                    // Each id maps to TRUE. An id that is not in the list is left out of the map
                    // rather than stored as FALSE.
                    HashMap<String, Boolean> hashMap = new HashMap<>();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        hashMap.put((String) it.next(), Boolean.TRUE);
                    }
                    adapter.setCheckedIds(hashMap);
                    ScheduleSearchViewModel selectActivitiesViewModel4 = fragment.viewModel;
                    if (selectActivitiesViewModel4 != null) {
                        // count is set from the size of the list that arrived, after the adapter
                        // already has the new checked ids.
                        selectActivitiesViewModel4.count.setValue(Integer.valueOf(list.size()));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
        }
    }
}
