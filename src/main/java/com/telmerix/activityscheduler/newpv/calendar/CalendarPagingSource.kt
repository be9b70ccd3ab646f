package com.telmerix.activityscheduler.newpv.calendar

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import com.telmerix.activityscheduler.newpv.model.Repository

class CalendarPagingSource(
    private val repository : Repository,
    private val agl : String,
    private val start_date : String?
) : PagingSource<Int, CalendarEvent>() {
    override fun getRefreshKey(state : PagingState<Int, CalendarEvent>) : Int? {
        // Try to find the page key of the closest page to anchorPosition from
        // either the prevKey or the nextKey, but you need to handle nullability
        // here:
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /**
     * Keys are item offsets, not page numbers. A refresh ignores the key from getRefreshKey and
     * restarts at 0.
     */
    override suspend fun load(params : LoadParams<Int>) : LoadResult<Int, CalendarEvent> {
        // A refresh always starts again from the first item
        val offset = if (params is LoadParams.Refresh) 0 else params.key ?: 0
        val response = repository.getPublicCalendarBySY(agl, start_date, offset)
        return if (response.success) {
            val listings = response.data as List<CalendarEvent>
            // Pages are only appended, never prepended. The next offset is offset plus page size,
            // e.g. 20 plus 10 events gives 30. An empty page ends paging.
            LoadResult.Page(listings, null, if (listings.isNotEmpty()) offset + listings.size else null)
        } else {
            // A failed response becomes an error result carrying the server message.
            LoadResult.Error(Exception(response.message))
        }
    }
}
