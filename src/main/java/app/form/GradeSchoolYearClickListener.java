/*
 * Handles clicks in two filter dropdowns: mode 0 is the grade list and any other mode is the
 * school-year list. Each click takes the item at the clicked position from the adapter and writes
 * its value to the filter view model's LiveData. It then copies that value into the matching
 * LiveData of the report form view model, so the two models hold the same choice.
 */
package app.form;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.MutableLiveData;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;

import java.util.List;

import app.model.MobOption;
import app.model.SchoolYear;
import kotlin.jvm.internal.Intrinsics;

public final class GradeSchoolYearClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final FilterFragment fragment;
    /**
     * The item type must suit the mode: MobOption for grades and SchoolYear for school years, or
     * the cast in onItemClick throws.
     */
    public final DropDownAdapter adapter;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        switch (mode) {
            case 0:
                DropDownAdapter gradeAdapter = adapter;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(gradeAdapter, "$gradeAdapter");
                FilterViewModel filterViewModel = fragment.viewModel;
                if (filterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> gradeLiveData = filterViewModel.gradeLive;
                List list = gradeAdapter.items;
                // The position indexes the adapter's items directly, so the list must hold rows in
                // the order they are shown.
                String value = ((MobOption) list.get(position)).getValue();
                gradeLiveData.setValue(value);
                ReportFormViewModel activityViewModel = fragment.actViewModel;
                if (activityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                MutableLiveData<String> actGradeLiveData = activityViewModel.gradeLive;
                FilterViewModel filterViewModel2 = fragment.viewModel;

                if (filterViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The value is read back from the filter LiveData after setValue, which updates it
                // at once, so the report form gets the value just set.
                String value2 = filterViewModel2.gradeLive.getValue();
                actGradeLiveData.setValue(value2);
                return;
            default:
                DropDownAdapter syAdapter = adapter;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(syAdapter, "$syAdapter");
                FilterViewModel yearFilterViewModel = fragment.viewModel;
                if (yearFilterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> yearLiveData = yearFilterViewModel.schoolYearLive;
                SchoolYear schoolYear = (SchoolYear) syAdapter.items.get(position);
                // The school-year value is stored as text, so a value of 7 becomes "7" in both
                // LiveData fields.
                yearLiveData.setValue(String.valueOf(schoolYear.getValue()));
                ReportFormViewModel actViewModel = fragment.actViewModel;
                if (actViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                MutableLiveData<String> actYearLiveData = actViewModel.schoolYearLive;
                FilterViewModel yearFilterViewModel2 = fragment.viewModel;

                if (yearFilterViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String yearValue = yearFilterViewModel2.schoolYearLive.getValue();
                actYearLiveData.setValue(yearValue);
                return;
        }
    }

    /**
     * A mode of 0 selects the grade branch. Every other value, not only 1, selects the
     * school-year branch.
     */
    public GradeSchoolYearClickListener(FilterFragment fragment, DropDownAdapter adapter, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.adapter = adapter;
    }
}
