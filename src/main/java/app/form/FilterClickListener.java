/*
 * Handles taps on three controls of the filter screen, chosen by kind. Kinds 0 and 1 read the
 * current activity filter from the fragment's FilterViewModel and pass it to resolveUserType with
 * an apply or save callback, so both paths finish in the fragment once the user type is known. Any
 * other kind opens a Material date picker seeded from the view model's date and reports the pick
 * through DateSelectionListener. Every branch needs the fragment's viewModel to be set first, or
 * it throws UninitializedPropertyAccessException.
 */
package app.form;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterApplyAction;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterSaveAction;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final FilterFragment fragment;
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                FilterFragment this$0 = fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                    FilterViewModel viewModel = this$0.viewModel;
                    if (viewModel != null) {
                        // A filter that was never set is sent as an empty string, so
                        // resolveUserType gets a non-null value on this path.
                        String userT = viewModel.activityFilter.getValue();
                        if (userT == null) {
                            userT = "";
                        }
                        this$0.resolveUserType(userT, new FilterApplyAction(this$0));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
            }
            case 1: {
                FilterFragment this$0 = fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                    FilterViewModel viewModel = this$0.viewModel;
                    if (viewModel != null) {
                        String userT1 = viewModel.activityFilter.getValue();
                        if (userT1 == null) {
                            userT1 = "";
                        }
                        // Same lookup as kind 0; only the callback differs, FilterSaveAction
                        // instead of FilterApplyAction.
                        this$0.resolveUserType(userT1, new FilterSaveAction(this$0));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
            }
            default: {
                FilterFragment this$0 = fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                    CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                    long timeInMillis = MaterialDatePicker.todayInUtcMilliseconds();
                    // DateValidatorPointBackward accepts days on or before the given point, so
                    // future days are disabled while today stays selectable.
                    constraintsBuilder.setValidator(DateValidatorPointBackward.before(timeInMillis));

                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.customDatePicker(new SingleDateSelector());
                    builder.setTitleText("Select date");
                    Long valueOf = null;
                    FilterViewModel viewModel = this$0.viewModel;
                    if (viewModel != null) {
                        String dateOfB = viewModel.date.getValue();
                        long longValue;
                        // The picker works in UTC-midnight milliseconds, so both the stored date
                        // and the fallback are converted that way. A null or empty date preselects
                        // today's local date. A stored ISO string of the form yyyy-MM-dd is parsed
                        // by LocalDate.parse, which throws IllegalArgumentException on a malformed
                        // value.
                        if (dateOfB == null || dateOfB.length() <= 0) {
                            longValue = new LocalDate().toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis();
                        } else {
                            valueOf = LocalDate.parse(dateOfB).toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis();
                            longValue = valueOf != null ? valueOf : new LocalDate().toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis();
                        }
                        builder.setSelection(longValue);
                        builder.setCalendarConstraints(constraintsBuilder.build());
                        MaterialDatePicker<Long> picker = builder.build();
                        // The listener is given the fragment, so the chosen day is handled there,
                        // and only when the user confirms with the positive button.
                        DateSelectionListener dsListener = new DateSelectionListener(this$0);
                        picker.addOnPositiveButtonClickListener(dsListener);
                        // Shown through the parent fragment manager under the tag datePicker.
                        FragmentManager fm = this$0.getParentFragmentManager();
                        picker.show(fm, "datePicker");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
            }
        }
    }

    public FilterClickListener(FilterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
