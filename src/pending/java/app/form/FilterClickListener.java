package app.form;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.a0_2;
import com.google.android.material.datepicker.o_2;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment$onCreateView$15$1;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment$onCreateView$16$1;

import fb.g_2;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * One click handler for several filter controls, chosen by kind. Kinds 0 and 1 resolve the user
 * type from the current activity filter. Any other kind opens the date picker.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final FilterFragment fragment;
    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kinds 0 and 1 differ only in the callback object handed to resolveUserType.
            case 0: {
                FilterFragment this$0 = fragment;
                int DEFAULT_INDEX = FilterFragment.DEFAULT_INDEX;
                g_2.e(this$0, "this$0");
                    FilterViewModel viewModel = this$0.viewModel;
                    // If viewModel is null, the click ends with a NullPointerException from throw
                    // null rather than doing nothing.
                    if (viewModel != null) {
                        String userT = viewModel.activityFilter.d();
                        // An unset activity filter is passed as an empty string, so
                        // resolveUserType never receives null here.
                        if (userT == null) {
                            userT = "";
                        }
                        this$0.resolveUserType(userT, new FilterFragment$onCreateView$15$1(this$0));
                        return;
                    } else {
                        g_2.j("viewModel");
                        throw null;
                    }
            }
            case 1: {
                FilterFragment this$0 = fragment;
                g_2.e(this$0, "this$0");
                    FilterViewModel viewModel = this$0.viewModel;
                    if (viewModel != null) {
                        String userT1 = viewModel.activityFilter.d();
                        if (userT1 == null) {
                            userT1 = "";
                        }
                        this$0.resolveUserType(userT1, new FilterFragment$onCreateView$16$1(this$0));
                        return;
                    } else {
                        g_2.j("viewModel");
                        throw null;
                    }
            }
            default: {
                FilterFragment this$0 = fragment;
                g_2.e(this$0, "this$0");
                    // DateValidatorPointBackward disables every date after timeInMillis.
                    CalendarConstraints.b_2 constraintsBuilder = new CalendarConstraints.b_2();
                    long timeInMillis = a0_2.h().getTimeInMillis();
                    constraintsBuilder.d = new DateValidatorPointBackward(timeInMillis);

                    o_2.d_2 builder = new o_2.d_2<>(new SingleDateSelector());
                    builder.e = "Select date";
                    builder.d = 0;
                    Long valueOf = null;
                    FilterViewModel viewModel = this$0.viewModel;
                    if (viewModel != null) {
                        String dateOfB = viewModel.date.d();
                        long longValue;
                        // A null or empty stored date falls back to today. Both paths turn the day
                        // into millis with the same LocalTime and DateTimeZone values, so the
                        // preselection is built the same way either way.
                        if (dateOfB == null || dateOfB.length() <= 0) {
                            longValue = new LocalDate().s(LocalTime.h, DateTimeZone.g).b;
                        } else {
                            valueOf = LocalDate.n(dateOfB).s(LocalTime.h, DateTimeZone.g).b;
                            longValue = valueOf != null ? valueOf : new LocalDate().s(LocalTime.h, DateTimeZone.g).b;
                        }
                        builder.f = longValue;
                        builder.c = constraintsBuilder.a();
                        o_2<Long> picker = builder.a();
                        DateSelectionListener dsListener = new DateSelectionListener(this$0);
                        // The listener is attached before show, so no selection made in the dialog
                        // is missed.
                        picker.b.add(dsListener);
                        FragmentManager fm = this$0.getParentFragmentManager();
                        // "datePicker" is the tag under which the dialog is added to the parent
                        // fragment manager.
                        picker.show(fm, "datePicker");
                        return;
                    } else {
                        g_2.j("viewModel");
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
