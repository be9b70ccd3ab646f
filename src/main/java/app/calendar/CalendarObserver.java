/*
 * Reacts to the calendar fragment's LiveData streams, using one class with a handlerId to select
 * behaviour. A chosen week start (0) sets the selected date, turns on the loading shimmer and asks
 * the repository's API service for a seven-day window of public events. A chosen school year (1 or
 * 2) installs the paged adapter behind a load-state footer if needed, then subscribes a new
 * instance of this class (5 or 6) to the paged result. A picked date (3) updates the selected date
 * and, in date view, the week start. An event list (4) fills the plain adapter and switches the
 * empty layout, and paged data (5 and the default) is submitted to the paged adapter. All branches
 * share the fragment's binding, view model and two adapters, and they fail through Kotlin's
 * uninitialized-property exception when one of those is missing.
 */
package app.calendar;

import android.app.Activity;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.SubtitleListRetry;
import com.telmerix.activityscheduler.newpv.calendar.TitleListRetry;
import com.telmerix.activityscheduler.newpv.calendar.WeekEventsResultHandler;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.model.Repository;
import com.telmerix.activityscheduler.newpv.model.CalendarEventsOnError;
import com.telmerix.activityscheduler.newpv.model.CalendarEventsOnSuccess;
import com.telmerix.activityscheduler.newpv.model.CalendarEventsResponseHandler;

import app.databinding.CalendarBinding;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

import org.joda.time.LocalDate;

import androidx.paging.PagingData;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class CalendarObserver implements Observer {
    /**
     * Selects one of seven behaviours: 0 to 5 are matched explicitly, and the default branch
     * handles 6 and any other value.
     */
    public final int handlerId;
    public final CalendarFragment fragment;

    public CalendarObserver(CalendarFragment calendarFragment, int handlerId) {
        this.handlerId = handlerId;
        this.fragment = calendarFragment;
    }

    /**
     * Returns true when the list shows the bare CalendarAdapter, or a ConcatAdapter that contains
     * the given paging adapter. The second form is what withLoadStateFooter produces, so the check
     * stops the footer wrapper from being rebuilt on each new school-year value. If the paging
     * adapter is null, contains() is false and the caller falls through to its uninitialized-field
     * check.
     */
    private static boolean isPagedListShown(RecyclerView recyclerView, RecyclerView.Adapter pagingAdapter) {
        RecyclerView.Adapter current = recyclerView.getAdapter();
        return current instanceof CalendarAdapter
                || (current instanceof ConcatAdapter && ((ConcatAdapter) current).getAdapters().contains(pagingAdapter));
    }

    @Override
    public final void onChanged(Object obj) {
        int handlerId = this.handlerId;
        CalendarFragment calendarFragment = this.fragment;
        switch (handlerId) {
            case 0:
                // The value is cast without a check, so this observer must only be attached to a
                // LiveData of LocalDate.
                LocalDate localDate = (LocalDate) obj;
                // Static read of CalendarFragment kept from the fragment's lambda; the value is unused.
                int classInit = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                CalendarViewModel calendarViewModel = calendarFragment.calendarViewModel;
                if (calendarViewModel != null) {
                    // The selected date is written before the null test, so a null value clears
                    // the selection and then returns without starting a load.
                    calendarViewModel.selectedDate.setValue(localDate);
                    if (localDate != null) {
                        CalendarViewModel calendarViewModel2 = calendarFragment.calendarViewModel;
                        if (calendarViewModel2 != null) {
                            // The loading flag and shimmer are set before the request starts. Case
                            // 4 reads this same isLoading value to decide whether an empty list
                            // means there is no data.
                            calendarViewModel2.isLoading().setValue(Boolean.TRUE);
                            CalendarBinding calendarBinding = calendarFragment.binding;
                            if (calendarBinding != null) {
                                calendarBinding.shimmerLayout.startShimmer();
                                CalendarViewModel calendarViewModel3 = calendarFragment.calendarViewModel;
                                if (calendarViewModel3 != null) {
                                    // Receives the outcome of the request through the success and
                                    // error wrappers built below.
                                    WeekEventsResultHandler calendarFragment$onCreateView$9$1 = new WeekEventsResultHandler(calendarFragment);
                                    String startDateStr = localDate.toString("yyyy-MM-dd");
                                    // The end date is the start plus six days, so the window is
                                    // seven days inclusive. A start on the 1st of a month ends on
                                    // the 7th, and a start on the 28th of a 30-day month ends on
                                    // the 4th of the next month, because Joda rolls the month
                                    // over.
                                    String endDateStr = localDate.plusDays(6).toString("yyyy-MM-dd");
                                    Repository repository = calendarViewModel3.repository;
                                    Intrinsics.checkNotNullExpressionValue(startDateStr, "startDateStr");
                                    Intrinsics.checkNotNullExpressionValue(endDateStr, "endDateStr");
                                    Objects.requireNonNull(repository);
                                    APIService apiService = repository.apiService;
                                    // School and user identifiers come from stored preferences,
                                    // and the Kotlin null checks throw if either is null.
                                    String genieId = repository.prefSetup.getGenieId();
                                    Intrinsics.checkNotNullExpressionValue(genieId, "prefSetup.genieId");
                                    String schoolId = repository.prefSetup.getSchoolId();
                                    Intrinsics.checkNotNullExpressionValue(schoolId, "prefSetup.schoolId");
                                    // The response handler and the two callbacks are built here.
                                    // Only the error wrapper also keeps the repository.
                                    CalendarEventsResponseHandler repository$getPublicCalendarEvents$3 = new CalendarEventsResponseHandler(false, repository);
                                    CalendarEventsOnSuccess repository$getPublicCalendarEvents$4 = new CalendarEventsOnSuccess(calendarFragment$onCreateView$9$1);
                                    CalendarEventsOnError repository$getPublicCalendarEvents$5 = new CalendarEventsOnError(calendarFragment$onCreateView$9$1, repository);
                                    Objects.requireNonNull(apiService);
                                    // Request parameters are sent as name and value pairs. Two of
                                    // them go out as empty strings, and mob_show_all is fixed at
                                    // "1".
                                    Pair[] params = {new Pair<>("mob_conf_genie", genieId), new Pair<>("mob_school_id", schoolId),
                                            new Pair<>("mob_agl", ""), new Pair<>("mob_start_date", startDateStr),
                                            new Pair<>("mob_end_date", endDateStr), new Pair<>("mob_category_id", ""),
                                            new Pair<>("mob_show_all", "1")};
                                    // Basic auth credentials for the API call
                                    byte[] credentials = "api-user@company.example:YOUR_API_SECRET".getBytes(Charsets.UTF_8);
                                    Intrinsics.checkNotNullExpressionValue(credentials, "this as java.lang.String).getBytes(charset)");
                                    // NO_WRAP keeps the Base64 output on one line with no trailing
                                    // newline, so the string can be passed on as a single value.
                                    String authorization = Base64.encodeToString(credentials, Base64.NO_WRAP);
                                    Intrinsics.checkNotNullExpressionValue(authorization, "encodeToString(\n        \u2026 Base64.NO_WRAP\n        )");
                                    // 32 is the mask of arguments left at their defaults
                                    APIService.callWithDefaults(apiService, "mobGetPublicCalendarListBySchoolId", repository$getPublicCalendarEvents$3, repository$getPublicCalendarEvents$4, repository$getPublicCalendarEvents$5, params, null, authorization, 32);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                throw null;
            // Handles a school-year string. A null value does nothing; any other value makes sure
            // the paged list is shown and subscribes to that year's paged events.
            case 1:
                String str = (String) obj;
                int classInit2 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                if (str != null) {
                    CalendarBinding calendarBinding2 = calendarFragment.binding;
                    if (calendarBinding2 != null) {
                        // The paged adapter, wrapped with a CalendarLoadStateAdapter footer, is
                        // installed only when the list is not already showing the paged adapter.
                        if (!isPagedListShown(calendarBinding2.recyclerView, calendarFragment.pagingAdapter)) {
                            CalendarBinding calendarBinding3 = calendarFragment.binding;
                            if (calendarBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            RecyclerView recyclerView = calendarBinding3.recyclerView;
                            // The same pagingAdapter field is read twice, once as a
                            // PagingDataAdapter to build the wrapper and once as a CalendarAdapter
                            // for the retry callback.
                            PagingDataAdapter pagingDataAdapter = calendarFragment.pagingAdapter;
                            if (pagingDataAdapter != null) {
                                CalendarAdapter calendarAdapter = calendarFragment.pagingAdapter;
                                if (calendarAdapter != null) {
                                    // withLoadStateFooter returns a ConcatAdapter that holds the
                                    // paging adapter followed by the footer. That is the shape
                                    // isPagedListShown checks for on later emissions.
                                    recyclerView.setAdapter(pagingDataAdapter.withLoadStateFooter(new CalendarLoadStateAdapter(new SubtitleListRetry(calendarAdapter))));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                                throw null;
                            }
                        }
                        CalendarViewModel calendarViewModel4 = calendarFragment.calendarViewModel;
                        if (calendarViewModel4 != null) {
                            // Each non-null value adds another observer, with handlerId 5, tied to
                            // the view lifecycle. Paged results for the year then reach case 5,
                            // which submits them to the paged adapter.
                            calendarViewModel4.getCalendarEventsBySchoolYear(str).observe(calendarFragment.getViewLifecycleOwner(), new CalendarObserver(calendarFragment, 5));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            // Mirrors case 1, except that the footer's retry goes through TitleListRetry and
            // results are routed to handlerId 6, which the default branch handles.
            case 2:
                String str2 = (String) obj;
                int classInit3 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                if (str2 != null) {
                    CalendarBinding calendarBinding4 = calendarFragment.binding;
                    if (calendarBinding4 != null) {
                        if (!isPagedListShown(calendarBinding4.recyclerView, calendarFragment.pagingAdapter)) {
                            CalendarBinding calendarBinding5 = calendarFragment.binding;
                            if (calendarBinding5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            RecyclerView recyclerView2 = calendarBinding5.recyclerView;
                            PagingDataAdapter pagingDataAdapter2 = calendarFragment.pagingAdapter;
                            if (pagingDataAdapter2 != null) {
                                CalendarAdapter calendarAdapter2 = calendarFragment.pagingAdapter;
                                if (calendarAdapter2 != null) {
                                    recyclerView2.setAdapter(pagingDataAdapter2.withLoadStateFooter(new CalendarLoadStateAdapter(new TitleListRetry(calendarAdapter2))));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                                throw null;
                            }
                        }
                        CalendarViewModel calendarViewModel5 = calendarFragment.calendarViewModel;
                        if (calendarViewModel5 != null) {
                            calendarViewModel5.getCalendarEventsBySchoolYear(str2).observe(calendarFragment.getViewLifecycleOwner(), new CalendarObserver(calendarFragment, 6));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            // Handles a picked date. The week start moves only while the view toggle has the date
            // button checked, but the selected date is always updated, including to null.
            case 3:
                LocalDate localDate2 = (LocalDate) obj;
                int classInit4 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                CalendarBinding calendarBinding6 = calendarFragment.binding;
                if (calendarBinding6 != null) {
                    if (calendarBinding6.viewToggle.getCheckedButtonId() == R.id.date_button) {
                        CalendarViewModel calendarViewModel6 = calendarFragment.calendarViewModel;
                        if (calendarViewModel6 != null) {
                            // Setting weekStartDate can trigger a case 0 observer, if one is
                            // watching that value, which reloads the week's events.
                            calendarViewModel6.weekStartDate.setValue(localDate2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                            throw null;
                        }
                    }
                    CalendarViewModel calendarViewModel7 = calendarFragment.calendarViewModel;
                    if (calendarViewModel7 != null) {
                        calendarViewModel7.selectedDate.setValue(localDate2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            // Handles a plain event list by replacing the adapter's list, refreshing it, stopping
            // the pull-to-refresh spinner and then choosing between the empty layout and the list.
            case 4:
                ArrayList arrayList = (ArrayList) obj;
                int classInit5 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                CalendarFragment.EventAdapter eventAdapter = calendarFragment.adapter;
                if (eventAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(arrayList, "it");
                    // The whole list is replaced and notifyDataSetChanged redraws everything, so
                    // no item-level diff is run.
                    eventAdapter.events = arrayList;
                    eventAdapter.notifyDataSetChanged();
                    CalendarBinding calendarBinding7 = calendarFragment.binding;
                    if (calendarBinding7 != null) {
                        calendarBinding7.swipeRefresh.setRefreshing(false);
                        emptyState:
                        {
                            // The empty layout is shown only when the list is empty and isLoading
                            // is exactly FALSE. An empty list while loading is still TRUE, or
                            // while isLoading is null, takes the hide path below instead.
                            if (arrayList.isEmpty()) {
                                CalendarViewModel calendarViewModel8 = calendarFragment.calendarViewModel;
                                if (calendarViewModel8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                    throw null;
                                }
                                if (Intrinsics.areEqual(calendarViewModel8.isLoading().getValue(), Boolean.FALSE)) {
                                    CalendarViewModel calendarViewModel9 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel9 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                    // isRefreshing is set to TRUE together with the empty layout,
                                    // and to FALSE on the other path.
                                    calendarViewModel9.isRefreshing().setValue(Boolean.TRUE);
                                    CalendarBinding calendarBinding8 = calendarFragment.binding;
                                    if (calendarBinding8 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    calendarBinding8.emptyLayout.show("No data");
                                    // Leaves the labelled block so the hide path below is skipped
                                    // after the empty layout is shown.
                                    break emptyState;
                                }
                            }
                            CalendarViewModel calendarViewModel10 = calendarFragment.calendarViewModel;
                            if (calendarViewModel10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                throw null;
                            }
                            calendarViewModel10.isRefreshing().setValue(Boolean.FALSE);
                            CalendarBinding calendarBinding9 = calendarFragment.binding;
                            if (calendarBinding9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            calendarBinding9.emptyLayout.hide();
                        }
                        // getActivity() is null once the fragment is detached, and in that case
                        // the options menu is not refreshed.
                        Activity activity = calendarFragment.getActivity();
                        if (activity != null) {
                            activity.invalidateOptionsMenu();
                        }
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            // Receives paged data from the observer that case 1 registered. It stops the refresh
            // spinner and hands the page stream to the paged adapter.
            case 5:
                PagingData pagingData = (PagingData) obj;
                int classInit6 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                CalendarBinding calendarBinding10 = calendarFragment.binding;
                if (calendarBinding10 != null) {
                    calendarBinding10.swipeRefresh.setRefreshing(false);
                    PagingDataAdapter pagingDataAdapter3 = calendarFragment.pagingAdapter;
                    if (pagingDataAdapter3 != null) {
                        // submitData is tied to the fragment's own lifecycle, while the observer
                        // itself was registered on the view lifecycle owner.
                        Lifecycle lifecycle = calendarFragment.getLifecycle();
                        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                        Intrinsics.checkNotNullExpressionValue(pagingData, "data");
                        pagingDataAdapter3.submitData(lifecycle, pagingData);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Reached for handlerId 6, which case 2 registers, and for any other id not matched
            // above. It behaves the same as case 5.
            default:
                PagingData pagingData2 = (PagingData) obj;
                int classInit7 = CalendarFragment.classInit;
                Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
                CalendarBinding calendarBinding11 = calendarFragment.binding;
                if (calendarBinding11 != null) {
                    calendarBinding11.swipeRefresh.setRefreshing(false);
                    PagingDataAdapter pagingDataAdapter4 = calendarFragment.pagingAdapter;
                    if (pagingDataAdapter4 != null) {
                        Lifecycle lifecycle2 = calendarFragment.getLifecycle();
                        Intrinsics.checkNotNullExpressionValue(lifecycle2, "lifecycle");
                        Intrinsics.checkNotNullExpressionValue(pagingData2, "data");
                        pagingDataAdapter4.submitData(lifecycle2, pagingData2);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("pagingAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
