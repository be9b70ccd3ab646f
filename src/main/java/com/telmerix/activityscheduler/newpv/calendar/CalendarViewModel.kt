/*
 * Turns the repository's calendar events into two display lists for a calendar screen.
 * `calendarItems` groups events by their parsed date and adds an empty entry for each of the seven
 * days from `weekStartDate`. It then sorts the days and flattens them into formatted date strings,
 * events and "No event" placeholders. `getCalendarEventsBySchoolYear` pages events from
 * `CalendarPagingSource` for one agl and the selected date, wraps each event in an `EventItem` and
 * inserts a `SectionItem` wherever the date moves forward. The remaining LiveData fields hold
 * screen state that callers set and observe.
 */
package com.telmerix.activityscheduler.newpv.calendar

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.calendar.CalendarListItem
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import com.telmerix.activityscheduler.newpv.model.Repository
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

class CalendarViewModel(@JvmField val repository: Repository) : ViewModel() {

    /**
     * Used both to parse `eventDate` strings and to print day headers, so every event date must
     * match this weekday-name, short-month, two-digit-day, year layout in US English, or
     * `LocalDate.parse` throws `IllegalArgumentException`.
     */
    private val dateFormatter = DateTimeFormat.forPattern("EEEE, MMM dd, yyyy").withLocale(Locale.US)

    val isLoading = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
    @JvmField val weekStartDate = MutableLiveData<LocalDate>()
    @JvmField val selectedDate = MutableLiveData<LocalDate>()
    fun getSelectedDate() = selectedDate
    fun getWeekStartDate() = weekStartDate
    val titleText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
    // What app.contacts.Presenter kind 7 (pull to refresh) reloads: the agls the activity mode shows (subtitle) and
    // the type mode shows (title); a refresh with nothing selected just stops the spinner.
    @JvmField val selectedActivity = subtitleText
    @JvmField val selectedType = titleText
    val isError = MutableLiveData<Boolean>()

    /**
     * Exposed as the repository's own LiveData, so any emission from the repository reaches
     * observers and rebuilds `calendarItems`.
     */
    val events: LiveData<List<CalendarEvent>> = repository.calendarEvents

    /**
     * Orders dates chronologically, the same order as `LocalDate`'s natural ordering.
     */
    private object DateComparator : Comparator<LocalDate> {
        override fun compare(a: LocalDate, b: LocalDate): Int {
            return a.compareTo(b)
        }

    }

    /**
     * Recomputed only when `events` emits; `weekStartDate` is read at that moment, so setting it
     * alone does not rebuild this list.
     */
    val calendarItems: LiveData<ArrayList<Any>> = events.map { calendarEvents ->
        val eventsByDate = HashMap<LocalDate, List<CalendarEvent>>()
        for (event in calendarEvents) {
            val date = LocalDate.parse(event.eventDate, dateFormatter)
            if (!eventsByDate.containsKey(date)) {
                eventsByDate[date] = listOf(event)
            } else {
                // `it + event` creates a new list, so each date's list grows by copying rather
                // than in place.
                eventsByDate[date]?.let { eventsByDate[date] = it + event }
            }
        }

        // Every day of the shown week gets an entry, even without events
        val startDate = weekStartDate.value
        // With no week start set, only dates that have events appear.
        startDate?.let {
            val listOfEntries = listOf(
                it,
                it.plusDays(1),
                it.plusDays(2),
                it.plusDays(3),
                it.plusDays(4),
                it.plusDays(5),
                it.plusDays(6)
            )
            // For example, a week start on a Monday yields Monday through Sunday, and any of those
            // days without events gets an empty list, which becomes a "No event" row below.
            for (item in listOfEntries) {
                if (!eventsByDate.containsKey(item)) {
                    eventsByDate[item] = emptyList()
                }
            }
        }

        // The HashMap has no order, so the entries are copied into a TreeMap to emit days in
        // ascending date order.
        val orderedEventsByDate = TreeMap<LocalDate, List<CalendarEvent>>(DateComparator)
        orderedEventsByDate.putAll(eventsByDate)

        val items = ArrayList<Any>()
        // The result mixes types, such as [header string, event, event, header string, "No
        // event"], so consumers must check each element's type.
        for (key in orderedEventsByDate.keys) {
            items.add(dateFormatter.print(key))
            val events = orderedEventsByDate[key]
            if (events != null) {
                if (events.isNotEmpty()) {
                    items.addAll(events)
                } else {
                    items.add("No event")
                }
            }
        }

        items
    }

    fun getCalendarEventsBySchoolYear(agl: String): LiveData<PagingData<CalendarListItem>> {
        // The date is captured once per call, so later changes to `selectedDate` do not affect
        // this stream; a null date is sent as an empty string.
        val selectedDateValue = selectedDate.value
        // Each time the data is invalidated, the factory lambda builds a new source with the same
        // agl and date, loading 20 items per page.
        val eventPages = Pager(PagingConfig(pageSize = 20)) {
            CalendarPagingSource(
                repository,
                agl,
                selectedDateValue?.toString("yyyy-MM-dd") ?: ""
            )
        }.flow.asLiveData()
        return (
            eventPages.map(CalendarEventMapper()::apply)
        ).map { pagingData: PagingData<CalendarListItem.EventItem> ->
            // A section header goes before the first event of each day
            pagingData.insertSeparators<CalendarListItem.EventItem, CalendarListItem>(TerminalSeparatorType.FULLY_COMPLETE) { before, after ->
                if (after == null) {
                    // No separator is added after the last item.
                    return@insertSeparators null
                }

                // The first loaded item always gets a header for its own date.
                if (before == null) {
                    CalendarListItem.SectionItem(after.event.eventDate)
                } else {
                    val beforeDate = LocalDate.parse(before.event.eventDate, dateFormatter)
                    val afterDate = LocalDate.parse(after.event.eventDate, dateFormatter)
                    // A header is added only when the date increases; consecutive events on the
                    // same day share one header.
                    if (beforeDate < afterDate) {
                        CalendarListItem.SectionItem(after.event.eventDate)
                    } else {
                        null
                    }
                }
            }
        }
            .cachedIn(viewModelScope)
    }

    /**
     * Wraps every `CalendarEvent` in a page in an `EventItem`, keeping order and count.
     */
    private class CalendarEventMapper : Function<PagingData<CalendarEvent>, PagingData<CalendarListItem.EventItem>> {
        override fun apply(input: PagingData<CalendarEvent>): PagingData<CalendarListItem.EventItem> {
            return input.map {
                CalendarListItem.EventItem(it)
            }
        }
    }
}
