/*
 * Handles the result of an older-schedules request started by SchedulesFragment.fetchSchedules,
 * which supplies the executor, the completion callback and the page limit. On success it prepends
 * the returned days to the fragment's schedules list and merges one pair of same-date neighbours.
 * It posts UiTask actions to the activity's UI thread to show toasts, remove the load-previous
 * header or refresh the adapter. Every path, including failure, ends by shutting down the executor
 * and calling completion.updateViewOnUiThread.
 */
package app.schedule3;

import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;

import app.callbacks.CallbackDispatcher;
import app.client.UserListResult;
import app.model.AttendanceDay;
import app.model.ListItem;
import kotlin.jvm.functions.Function1;

public final class ScheduleResultHandler implements Function1 {

    public final SchedulesFragment fragment;
    public final ScheduledExecutorService executor;
    public final CallbackDispatcher completion;
    public final Integer limit;

    public ScheduleResultHandler(SchedulesFragment schedulesFragment, ScheduledExecutorService executor, CallbackDispatcher dispatcher, Integer limit) {
        this.fragment = schedulesFragment;
        this.executor = executor;
        this.completion = dispatcher;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object o) {
        SchedulesFragment fragment = this.fragment;
        ScheduledExecutorService executor = this.executor;
        CallbackDispatcher completion = this.completion;
        Integer limit = this.limit;
        // The argument must be a UserListResult; any other object throws ClassCastException here.
        UserListResult result = (UserListResult) o;
        if (result.success) {
            if (result.users.isEmpty()){ // no previous schedules. remove headerLoader
                // The early return skips the shutdown and completion calls at the end, so they are
                // repeated here.
                executor.shutdown();
                completion.updateViewOnUiThread();
                fragment.requireActivity().runOnUiThread(new UiTask(fragment,1));
                return null;
            }
            else fragment.requireActivity().runOnUiThread(new UiTask(fragment,0));
            // Counts schedule items, not day sections, so the total is comparable with limit: days
            // holding 4, 5 and 2 items give 11, which is below a limit of 15.
            int sumItemsSize = 0;
            for (ListItem listItem : result.users) {
                if (listItem instanceof AttendanceDay) {
                    AttendanceDay schedule = (AttendanceDay) listItem;
                    sumItemsSize += schedule.items.size(); // get number of items in schedules
                }
            }
            if (sumItemsSize<limit) { // no more load prev schedule.
                fragment.requireActivity().runOnUiThread(new UiTask(fragment, 2));
            }
            // Reversing and then inserting at index 0 puts the last returned day first: a result
            // of [C, B, A] makes the list start A, B, C, followed by the days already shown.
            Collections.reverse(result.users);
            fragment.schedules.addAll(0,result.users);
            // Every entry is cast to AttendanceDay here, unlike the instanceof check above. Only
            // the first neighbouring pair with equal dates is merged before the loop stops, and
            // the later section's items are appended to the earlier one.
            for (int i = 0; i < fragment.schedules.size(); i++) {
                if (i > 0) { // merge adjacent sections with the same date
                    AttendanceDay currentSection = (AttendanceDay) fragment.schedules.get(i);
                    AttendanceDay previousSection = (AttendanceDay) fragment.schedules.get(i - 1);

                    if (currentSection.date.equals(previousSection.date)) {
                        previousSection.items.addAll(currentSection.items);
                        fragment.schedules.remove(i);
                        break;
                    }
                }
            }
            fragment.requireActivity().runOnUiThread(new UiTask(fragment,3));
        }
        // Also reached on failure, in which case the list is left unchanged.
        executor.shutdown();
        completion.updateViewOnUiThread();
        return null;
    }
}
