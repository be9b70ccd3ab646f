/*
 * Observes the option lists for three filter drop-downs on the filter screen and, whenever a list
 * changes, loads it into that drop-down's adapter and picks a selection. The selection is the
 * value already held in the shared report-form view model when it is non-empty, and otherwise a
 * default for that drop-down. After the filter view model's selection is set, a DropDownFilter is
 * run on the adapter with a null constraint. Both view models must be initialised on the fragment
 * before any list arrives, or the Kotlin uninitialised-property error is thrown.
 */
package app.form;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;

import app.model.MobOption;
import kotlin.jvm.internal.Intrinsics;
import text.util.MiscUtilsKt;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FilterOptionsObserver implements Observer {
    /**
     * 0 handles grades (a List); 1 handles sort options and any other value handles status
     * options, both Maps whose values become the adapter items and whose first key is the default
     * selection.
     */
    public final int kind;
    public final DropDownAdapter adapter;
    public final FilterFragment fragment;

    public FilterOptionsObserver(DropDownAdapter dropDownAdapter, FilterFragment filterFragment, int kind) {
        this.kind = kind;
        this.adapter = dropDownAdapter;
        this.fragment = filterFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                DropDownAdapter gradeAdapter = this.adapter;
                FilterFragment gradeFilterFragment = this.fragment;
                Collection grades = (List) obj;
                Intrinsics.checkNotNullParameter(gradeAdapter, "$gradeAdapter");
                Intrinsics.checkNotNullParameter(gradeFilterFragment, "this$0");
                String gradeValue = "";
                // A fixed "All grades" entry is put ahead of the received grades; the fallback
                // selection below is the empty string, the same string this entry is built with.
                List allGradesOption = kotlin.collections.CollectionsKt.listOf(new MobOption("", "All grades"));
                Intrinsics.checkNotNullExpressionValue(grades, "it");
                gradeAdapter.setFilteredItems(kotlin.collections.CollectionsKt.plus(allGradesOption, (Iterable) grades));
                FilterViewModel gradeViewModel = gradeFilterFragment.viewModel;
                if (gradeViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> selectedGrade = gradeViewModel.selectedGrade;
                ReportFormViewModel gradeActivityViewModel = gradeFilterFragment.actViewModel;
                if (gradeActivityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                String storedGrade = gradeActivityViewModel.grade.getValue();
                // A null or empty stored grade leaves gradeValue as "", so a stored "" and no
                // stored grade give the same selection.
                if (storedGrade != null) {
                    if (!(storedGrade.length() > 0)) {
                        storedGrade = null;
                    }
                    if (storedGrade != null) {
                        gradeValue = storedGrade;
                    }
                }
                selectedGrade.setValue(gradeValue);
                new DropDownAdapter.DropDownFilter(gradeAdapter).filter(null);
                ReportFormViewModel availabilityViewModel = gradeFilterFragment.actViewModel;
                if (availabilityViewModel != null) {
                    // Availability is judged on the received list, not the adapter items, so an
                    // empty list still shows "All grades" but sets gradesAvailable to false.
                    availabilityViewModel.gradesAvailable.setValue(!grades.isEmpty());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
            case 1:
                DropDownAdapter sortAdapter = this.adapter;
                FilterFragment sortFilterFragment = this.fragment;
                Map sortOptions = (Map) obj;
                Intrinsics.checkNotNullParameter(sortAdapter, "$sortAdapter");
                Intrinsics.checkNotNullParameter(sortFilterFragment, "this$0");
                // The adapter lists the map's values in the map's iteration order, while the
                // selection stores a key.
                sortAdapter.setFilteredItems(kotlin.collections.CollectionsKt.toList(sortOptions.values()));
                FilterViewModel sortViewModel = sortFilterFragment.viewModel;
                if (sortViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> selectedSort = sortViewModel.selectedSort;
                ReportFormViewModel sortActivityViewModel = sortFilterFragment.actViewModel;
                if (sortActivityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                String storedSort = sortActivityViewModel.sort.getValue();
                // A stored non-empty sort wins; otherwise the map's first key is used, and first
                // throws NoSuchElementException on an empty map, so the map must be non-empty
                // unless a sort is stored.
                selectedSort.setValue((storedSort == null || storedSort.length() <= 0) ? (String) kotlin.collections.CollectionsKt.first((Iterable) sortOptions.keySet()) : storedSort);
                new DropDownAdapter.DropDownFilter(sortAdapter).filter(null);
                return;
            default:
                DropDownAdapter statusAdapter = this.adapter;
                FilterFragment statusFilterFragment = this.fragment;
                Map statusOptions = (Map) obj;
                Intrinsics.checkNotNullParameter(statusAdapter, "$statusAdapter");
                Intrinsics.checkNotNullParameter(statusFilterFragment, "this$0");
                // Reached for kind 2 and any other value besides 0 and 1.
                statusAdapter.setFilteredItems(kotlin.collections.CollectionsKt.toList(statusOptions.values()));
                FilterViewModel statusViewModel = statusFilterFragment.viewModel;
                if (statusViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> selectedStatus = statusViewModel.selectedStatus;
                ReportFormViewModel statusActivityViewModel = statusFilterFragment.actViewModel;
                if (statusActivityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                String storedStatus = statusActivityViewModel.status.getValue();
                // Same rule as sort: the stored status if non-empty, else the first key of the
                // status map.
                selectedStatus.setValue((storedStatus == null || storedStatus.length() <= 0) ? (String) kotlin.collections.CollectionsKt.first((Iterable) statusOptions.keySet()) : storedStatus);
                new DropDownAdapter.DropDownFilter(statusAdapter).filter(null);
                return;
        }
    }
}
