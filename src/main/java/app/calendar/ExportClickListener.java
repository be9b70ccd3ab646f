/*
 * Handles a dialog button press by collecting calendar entries that qualify for export and
 * building one ExportTask per entry under the same batch id. Which source is read depends on the
 * constructor that was used. Every task is pushed onto one shared Stack, and that same stack is
 * handed to each task's result listener. Only the task on top is started here, so the others stay
 * on the stack. Because a Stack pops last-in-first-out, the entry collected last runs first.
 */
package app.calendar;

import android.content.DialogInterface;

import androidx.paging.PagingDataAdapter;

import app.databinding.CalendarBinding;
import app.export.ExportTask;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.schedule.ExportCallback;
import app.schedule.ExportContext;

import com.google.gson.Gson;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.calendar.ExportResultListener;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import zentetec.ExportResultCallback;
import zentetec.ZenteTecFragment;

/**
 * kind picks the source when clicked: 0 reads a CalendarFragment, 1 a
 * ZenteTecFragment.ExportHolder, and any other value an ExportContext. onClick casts owner back to
 * the type that matches kind, so the two must be set together, as each constructor does.
 */
public final class ExportClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final long batchId;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If collecting fails partway, the exception leaves onClick before the final pop, so no
        // task from this click has been started.
        try {
            switch (kind) {
                case 0: {
                    CalendarFragment fragment = (CalendarFragment) owner;
                    long batchId = this.batchId;

                    Stack<ExportTask> stack = new Stack<>();

                    // binding, calendarViewModel and pagingAdapter must be set before a click.
                    // Each one that is missing raises UninitializedPropertyAccessException naming
                    // the property, and the throw null after it is never reached.
                    CalendarBinding calendarBinding = fragment.binding;
                    if (calendarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Iterable<CalendarEvent> events;
                    // The adapter shown decides where the events come from. With the EventAdapter,
                    // the whole list held by the view model is used; otherwise only the items the
                    // paging adapter has loaded so far. If the view model's value is null, events
                    // stays null and nothing is exported.
                    if (calendarBinding.recyclerView.getAdapter() instanceof CalendarFragment.EventAdapter) {
                        CalendarViewModel viewModel = fragment.calendarViewModel;
                        if (viewModel != null) {
                            events = (List<CalendarEvent>) viewModel.getEvents().getValue();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                            throw null;
                        }
                    } else {
                        PagingDataAdapter pagingAdapter = fragment.pagingAdapter;
                        if (pagingAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                            throw null;
                        }
                        // Pages currently loaded by the paging adapter.
                        List items = pagingAdapter.snapshot().getItems();
                        // Items are copied, kept only when they are event rows, then mapped to
                        // their CalendarEvent, so other row types are dropped. For example, a
                        // snapshot of [header, event A, event B] gives [A, B].
                        ArrayList tmp1 = new ArrayList();

                        for (Object page : items) {
                            tmp1.add(page);
                        }
                        ArrayList tmp2 = new ArrayList();

                        for (Object item : tmp1) {
                            if (item instanceof CalendarListItem.EventItem) {
                                tmp2.add(item);
                            }
                        }
                        // collectionSizeOrDefault returns tmp2's size here, so the result list is
                        // sized to the number of event rows.
                        ArrayList tmp3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(tmp2, 10));
                        for (CalendarListItem.EventItem calendarEvent :
                                (ArrayList<CalendarListItem.EventItem>) tmp2) {
                            tmp3.add(calendarEvent.getEvent());
                        }
                        events = tmp3;
                    }

                    if (events != null) {
                        for (CalendarEvent event : events) {
                            // Only events without a status, moved ("from") or changed without a target ("to") are exported.
                            if (event.getStatus().length() != 0) {
                                // The status tests are case-insensitive substring checks. 'Moved
                                // FROM Monday' is exported because it contains 'from', and
                                // 'changed' alone is exported. 'Changed to Friday' is skipped
                                // because it also contains 'to', and so is 'changed tomorrow'. Any
                                // other non-empty status, such as 'cancelled', is skipped.
                                String lowerCase4 = event.getStatus().toLowerCase();
                                Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase()");
                                if (!StringsKt.contains(lowerCase4, "from", false)) {
                                    String lowerCase5 = event.getStatus().toLowerCase();
                                    Intrinsics.checkNotNullExpressionValue(lowerCase5, "this as java.lang.String).toLowerCase()");
                                    if (!StringsKt.contains(lowerCase5, "changed", false)) {
                                        continue;
                                    }
                                    String lowerCase6 = event.getStatus().toLowerCase();
                                    Intrinsics.checkNotNullExpressionValue(lowerCase6, "this as java.lang.String).toLowerCase()");
                                    if (StringsKt.contains(lowerCase6, "to", false)) {
                                        continue;
                                    }
                                }
                            }
                            // Each event is turned into JSON with Gson and parsed into a
                            // JSONObject to build the MobCalendarObj that ExportTask takes. If
                            // parsing fails, the click ends before any task runs.
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(gson.toJson(event));
                            // Each task gets its own ExportResultListener, but all of them share
                            // this stack and this fragment.
                            ExportTask exportTask = new ExportTask(new MobCalendarObj(jsonObject), batchId, new ExportResultListener(stack, fragment));
                            stack.push(exportTask);
                        }
                    }
                    // Only the top of the stack, which is the last qualifying event, is started.
                    // An empty stack starts nothing, and the dialog is dismissed in both cases.
                    if (!stack.isEmpty()) {
                        ExportTask firstTask = stack.pop();
                        if (firstTask != null) {
                            firstTask.execute(new Void[0]);
                        }
                    }
                    dialog.dismiss();
                    return;
                }
                case 1: {
                    // Kind 1 walks the holder fragment's items. Every item must be an
                    // AttendanceDay, or the cast throws ClassCastException. Within each day, only
                    // entries that are MobCalendarObj are considered.
                    ZenteTecFragment.ExportHolder listener = (ZenteTecFragment.ExportHolder) owner;
                    long batchId = this.batchId;

                    Stack<ExportTask> stack = new Stack<>();
                    Iterator<ListItem> it = listener.fragment.items.iterator();
                    while (it.hasNext()) {
                        for (Object obj : ((AttendanceDay) it.next()).entries) {
                            if (!(obj instanceof MobCalendarObj)) {
                                continue;
                            }
                            MobCalendarObj pushCalendarObj2 = (MobCalendarObj) obj;
                            // This is the same rule as kind 0, written as one expression: an empty
                            // status, a status containing 'from', or one containing 'changed' but
                            // not 'to'. The empty test runs first, so the substring checks only
                            // see non-empty text.
                            if (pushCalendarObj2.getStatus().isEmpty() || pushCalendarObj2.getStatus().toLowerCase().contains("from") || (pushCalendarObj2.getStatus().toLowerCase().contains("changed") && !pushCalendarObj2.getStatus().toLowerCase().contains("to"))) {
                                ExportTask exportTask2 = new ExportTask(pushCalendarObj2, batchId, new ExportResultCallback(listener, stack));
                                stack.push(exportTask2);
                            }
                        }
                    }
                    // When the stack is not empty, lastEntry is the task for the last qualifying
                    // entry of the last day, since that task was pushed most recently.
                    ExportTask lastEntry;
                    if (!stack.empty()) {
                        lastEntry = stack.pop();
                    } else {
                        lastEntry = null;
                    }
                    if (lastEntry != null) {
                        lastEntry.execute(new Void[0]);
                        return;
                    }
                    return;
                }
                default: {
                    // Any kind other than 0 or 1 lands here, and the constructors only ever set 2.
                    // It repeats kind 1 over the fragment's getRows(), with an ExportCallback as
                    // each task's listener.
                    ExportContext listener = (ExportContext) owner;
                    long batchId = this.batchId;

                    Stack<ExportTask> stack = new Stack<>();
                    Iterator<ListItem> it = listener.fragment.getRows().iterator();
                    while (it.hasNext()) {
                        for (Object obj : ((AttendanceDay) it.next()).entries) {
                            if (!(obj instanceof MobCalendarObj)) {
                                continue;
                            }
                            MobCalendarObj pushCalendarObj3 = (MobCalendarObj) obj;
                            if (pushCalendarObj3.getStatus().isEmpty() || pushCalendarObj3.getStatus().toLowerCase().contains("from") || (pushCalendarObj3.getStatus().toLowerCase().contains("changed") && !pushCalendarObj3.getStatus().toLowerCase().contains("to"))) {
                                ExportTask exportTask3 = new ExportTask(pushCalendarObj3, batchId, new ExportCallback(listener, stack));
                                stack.push(exportTask3);
                            }
                        }
                    }
                    if (!stack.empty()) {
                        ExportTask firstTask = stack.pop();
                        if (firstTask != null) {
                            firstTask.execute(new Void[0]);
                        }
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow has a return type only so that this can be written as a throw statement;
            // the call itself always throws.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each constructor fixes kind to match its owner type: 2 here, and 0 and 1 for the two below.
     */
    public ExportClickListener(ExportContext exportContext, long batchId) {
        this.kind = 2;
        this.owner = exportContext;
        this.batchId = batchId;
    }

    public ExportClickListener(CalendarFragment fragment, long batchId) {
        this.kind = 0;
        this.owner = fragment;
        this.batchId = batchId;
    }

    public ExportClickListener(ZenteTecFragment.ExportHolder listener, long batchId) {
        this.kind = 1;
        this.owner = listener;
        this.batchId = batchId;
    }

    // Rethrows checked exceptions (e.g. from JSONObject) unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
