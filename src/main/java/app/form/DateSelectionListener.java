/*
 * Handles the positive-button click of a Material date picker for two screens, chosen by which
 * constructor built the listener. A single-date selection from the filter screen is written as a
 * yyyy-MM-dd string into both the filter view model and the shared report-form view model. A
 * date-range selection on the message report screen is stored as it arrives, then converted to two
 * yyyy-MM-dd strings. Those strings are passed to the fragment's report load, after the empty view
 * is hidden and the load state is set to Loading.
 */
package app.form;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

import app.databinding.MessageReportBinding;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    /**
     * Selects the branch in onPositiveButtonClick: 0 for the filter screen, and 1 (or any other
     * value) for the message report; target holds the matching fragment and is cast back in that
     * branch.
     */
    public final int kind;
    public final Object target;

    public DateSelectionListener(FilterFragment filterFragment) {
        this.kind = 0;
        this.target = filterFragment;
    }

    public DateSelectionListener(MessageReportFragment messageReportFragment) {
        this.kind = 1;
        this.target = messageReportFragment;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object obj) {
        switch (this.kind) {
            case 0:
                FilterFragment filterFragment = (FilterFragment) this.target;
                // The picker hands a single date over as epoch milliseconds; a null selection
                // fails the Kotlin null check rather than being unboxed.
                Long selection = (Long) obj;
                Intrinsics.checkNotNullParameter(filterFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(selection, "selection");
                long selectedMillis = selection;
                DateTimeZone utc = DateTimeZone.UTC;
                // Reading the millis in UTC keeps the picked calendar day, whereas a zone behind
                // UTC would turn a midnight-UTC value into the previous day.
                DateTime selectedTime = new DateTime(selectedMillis, utc);
                FilterViewModel filterViewModel = filterFragment.viewModel;
                if (filterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Both view models receive the same formatted string, so the filter controls and
                // the report form stay on one date.
                filterViewModel.selectedDate.setValue(selectedTime.toLocalDate().toString("yyyy-MM-dd"));
                ReportFormViewModel activityViewModel = filterFragment.actViewModel;
                if (activityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                activityViewModel.date.setValue(selectedTime.toLocalDate().toString("yyyy-MM-dd"));
                return;
            default:
                MessageReportFragment messageReportFragment = (MessageReportFragment) this.target;
                androidx.core.util.Pair range = (androidx.core.util.Pair) obj;
                Intrinsics.checkNotNullParameter(messageReportFragment, "this$0");
                // The Pair goes into dateRange before any formatting, so the view model keeps the
                // millis while loadReport receives only the strings.
                messageReportFragment.getReportViewModel().dateRange.setValue(range);
                Object first = range.first;
                Intrinsics.checkNotNullExpressionValue(first, "it.first");
                long startMillis = ((Number) first).longValue();
                DateTimeZone zone = DateTimeZone.UTC;
                String start = new DateTime(startMillis, zone).toLocalDate().toString("yyyy-MM-dd");
                Object second = range.second;
                Intrinsics.checkNotNullExpressionValue(second, "it.second");
                long endMillis = ((Number) second).longValue();
                String end = new DateTime(endMillis, zone).toLocalDate().toString("yyyy-MM-dd");
                MessageReportBinding binding = messageReportFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.hide();
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Loading);
                Intrinsics.checkNotNullExpressionValue(start, "start");
                Intrinsics.checkNotNullExpressionValue(end, "end");
                messageReportFragment.loadReport(start, end);
                return;
        }
    }
}
