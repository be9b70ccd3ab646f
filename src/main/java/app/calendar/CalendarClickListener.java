/*
 * Forwards clicks on the calendar screen's three navigation buttons to the matching destination,
 * with one two-second guard shared by all three. The handlerId passed at construction picks the
 * branch: 0 opens date selection, 1 opens activity selection, and any other id opens category
 * selection. Every branch reads and writes the fragment's pendingTime field, so a click on one
 * button also holds back the other two for two seconds. The date branch also makes sure the
 * fragment's list is showing its event adapter before it navigates.
 */
package app.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;

import app.databinding.CalendarBinding;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; only 0 and 1 are matched explicitly, and every other value takes the
     * category branch.
     */
    public final int handlerId;
    /**
     * Supplies the shared pendingTime, binding and adapter fields that each branch reads.
     */
    public final CalendarFragment fragment;

    public CalendarClickListener(CalendarFragment calendarFragment, int handlerId) {
        this.handlerId = handlerId;
        this.fragment = calendarFragment;
    }

    @Override
    public final void onClick(View view) {
        int handlerId = this.handlerId;
        CalendarFragment calendarFragment = this.fragment;
        switch (handlerId) {
            case 0:
                // Static read of CalendarFragment kept from the fragment's lambda; the value is unused.
                int classInit = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                // Measures from the last accepted click to now. For example, with pendingTime at
                // 10,000 ms, a click at 11,500 ms gives 1,500 and is dropped, while one at 12,100
                // ms gives 2,100 and goes through. The test is strict, so exactly 2,000 ms is
                // still dropped. Joda's Interval throws if the end comes before the start.
                Interval interval = new Interval(calendarFragment.pendingTime, new DateTime().getMillis());
                interval.toDurationMillis();
                // Ignore clicks that come within two seconds of the last one.
                if (interval.toDurationMillis() > 2000L) {
                    // Every branch moves pendingTime forward when it acts, so each click is
                    // measured against the last accepted click of any of the three buttons.
                    calendarFragment.pendingTime = new DateTime().getMillis();
                    CalendarBinding calendarBinding = calendarFragment.binding;
                    // Kotlin's runtime helper throws UninitializedPropertyAccessException naming
                    // the field; the following throw null is never reached.
                    if (calendarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (!(calendarBinding.recyclerView.getAdapter() instanceof CalendarFragment.EventAdapter)) {
                        CalendarBinding calendarBinding2 = calendarFragment.binding;
                        if (calendarBinding2 != null) {
                            RecyclerView recyclerView = calendarBinding2.recyclerView;
                            CalendarFragment.EventAdapter eventAdapter = calendarFragment.adapter;
                            if (eventAdapter != null) {
                                recyclerView.setAdapter(eventAdapter);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    NavController navController = NavHostFragment.findNavController(calendarFragment);
                    Bundle bundle = new Bundle();
                    // Only this branch passes an argument. It tags the request with the caller
                    // name, while the other two branches pass an empty Bundle.
                    bundle.putString("callerFragment", "calendar");
                    navController.navigate(R.id.selectDate, bundle, null, null);
                    return;
                }
                return;
            // Same guard as above; on success it goes straight to activity selection and does not
            // change the list adapter.
            case 1:
                int classInit2 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                Interval interval2 = new Interval(calendarFragment.pendingTime, new DateTime().getMillis());
                interval2.toDurationMillis();
                if (interval2.toDurationMillis() > 2000L) {
                    calendarFragment.pendingTime = new DateTime().getMillis();
                    NavHostFragment.findNavController(calendarFragment).navigate(R.id.selectActivities, new Bundle(), null, null);
                    return;
                }
                return;
            // Reached for every handlerId other than 0 and 1, and goes to category selection under
            // the same two-second guard.
            default:
                int classInit3 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                Interval interval3 = new Interval(calendarFragment.pendingTime, new DateTime().getMillis());
                interval3.toDurationMillis();
                if (interval3.toDurationMillis() > 2000L) {
                    calendarFragment.pendingTime = new DateTime().getMillis();
                    NavHostFragment.findNavController(calendarFragment).navigate(R.id.selectCategories, new Bundle(), null, null);
                    return;
                }
                return;
        }
    }
}
