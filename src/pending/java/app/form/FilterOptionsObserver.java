package app.form;

import androidx.lifecycle.Observer;
import androidx.lifecycle.x_2;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;

import app.model.MobOption;
import fb.Intrinsics;
import text.util.MiscUtilsKt;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Observer for the filter dropdowns. Kind 0 receives a list of grades, kind 1 a map of sort
 * options, and any other kind a map of status options.
 */
public final class FilterOptionsObserver implements Observer {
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
                int gradeDefaultIndex = FilterFragment.DEFAULT_INDEX;
                Intrinsics.e(gradeAdapter, "$gradeAdapter");
                Intrinsics.e(gradeFilterFragment, "this$0");
                String gradeValue = "";
                // The "All grades" option has the value "". `gradeValue` also defaults to "", so
                // it matches this option when no grade is stored.
                List allGradesOption = MiscUtilsKt.listOf(new MobOption("", "All grades"));
                Intrinsics.d(grades, "it");
                gradeAdapter.setFilteredItems(ya.i_2.C(allGradesOption, grades));
                FilterViewModel gradeViewModel = gradeFilterFragment.viewModel;
                if (gradeViewModel == null) {
                    Intrinsics.j("viewModel");
                    throw null;
                }
                x_2<String> selectedGrade = gradeViewModel.selectedGrade;
                ActivityViewModel2 gradeActivityViewModel = gradeFilterFragment.actViewModel;
                if (gradeActivityViewModel == null) {
                    Intrinsics.j("actViewModel");
                    throw null;
                }
                String storedGrade = gradeActivityViewModel.grade.d();
                // A stored grade that is empty is treated like none, keeping the "" default.
                if (storedGrade != null) {
                    if (!(storedGrade.length() > 0)) {
                        storedGrade = null;
                    }
                    if (storedGrade != null) {
                        gradeValue = storedGrade;
                    }
                }
                selectedGrade.m(gradeValue);
                new DropDownAdapter.DropDownFilter(gradeAdapter).filter(null);
                ActivityViewModel2 availabilityViewModel = gradeFilterFragment.actViewModel;
                if (availabilityViewModel != null) {
                    // `gradesAvailable` is derived from the incoming grades, not the adapter
                    // items, so the added "All grades" option never counts.
                    availabilityViewModel.gradesAvailable.m(!grades.isEmpty());
                    return;
                } else {
                    Intrinsics.j("actViewModel");
                    throw null;
                }
            case 1:
                DropDownAdapter sortAdapter = this.adapter;
                FilterFragment sortFilterFragment = this.fragment;
                Map sortOptions = (Map) obj;
                int sortDefaultIndex = FilterFragment.DEFAULT_INDEX;
                Intrinsics.e(sortAdapter, "$sortAdapter");
                Intrinsics.e(sortFilterFragment, "this$0");
                sortAdapter.setFilteredItems(ya.i_2.J(sortOptions.values()));
                FilterViewModel sortViewModel = sortFilterFragment.viewModel;
                if (sortViewModel == null) {
                    Intrinsics.j("viewModel");
                    throw null;
                }
                x_2<String> selectedSort = sortViewModel.selectedSort;
                ActivityViewModel2 sortActivityViewModel = sortFilterFragment.actViewModel;
                if (sortActivityViewModel == null) {
                    Intrinsics.j("actViewModel");
                    throw null;
                }
                String storedSort = sortActivityViewModel.sort.d();
                // Without a non-empty stored sort, the fallback key comes from
                // `sortOptions.keySet()`, so it depends on the map's iteration order. Keys must be
                // Strings for the cast.
                selectedSort.m((storedSort == null || storedSort.length() <= 0) ? (String) ya.i_2.r(sortOptions.keySet()) : storedSort);
                new DropDownAdapter.DropDownFilter(sortAdapter).filter(null);
                return;
            default:
                DropDownAdapter statusAdapter = this.adapter;
                FilterFragment statusFilterFragment = this.fragment;
                Map statusOptions = (Map) obj;
                int statusDefaultIndex = FilterFragment.DEFAULT_INDEX;
                Intrinsics.e(statusAdapter, "$statusAdapter");
                Intrinsics.e(statusFilterFragment, "this$0");
                statusAdapter.setFilteredItems(ya.i_2.J(statusOptions.values()));
                FilterViewModel statusViewModel = statusFilterFragment.viewModel;
                if (statusViewModel == null) {
                    Intrinsics.j("viewModel");
                    throw null;
                }
                x_2<String> selectedStatus = statusViewModel.selectedStatus;
                ActivityViewModel2 statusActivityViewModel = statusFilterFragment.actViewModel;
                if (statusActivityViewModel == null) {
                    Intrinsics.j("actViewModel");
                    throw null;
                }
                String storedStatus = statusActivityViewModel.status.d();
                // The status fallback follows the same rule as sort: a non-empty stored value
                // wins, otherwise a key from the map.
                selectedStatus.m((storedStatus == null || storedStatus.length() <= 0) ? (String) ya.i_2.r(statusOptions.keySet()) : storedStatus);
                new DropDownAdapter.DropDownFilter(statusAdapter).filter(null);
                return;
        }
    }
}
