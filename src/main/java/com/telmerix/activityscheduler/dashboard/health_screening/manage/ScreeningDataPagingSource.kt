/*
 * Loads screening entries page by page for Paging by turning the repository's callback-based
 * getDHSScreening into a suspending call. Every filter passed to the constructor goes unchanged
 * into each request, and only the page number varies. Pages are loaded forward only, starting at
 * 1.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.model.PagedScreeningResumer as LoadPagedScreeningCallback
import app.model.ScreeningEntry
import kotlin.coroutines.suspendCoroutine
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.net.json.ApiResponse

class ScreeningDataPagingSource(
    val repository: DHSRepository,
    val participantType: String,
    val schoolYear: String,
    val status: String,
    val date: String,
    val activity: String,
    val orderBy: String,
    val studentId: String,
    val userId: String,
    val query: String,
    val grade: String,
    val pageSize: Int,
    val confId: String?,
    val schoolId: String?,
) : PagingSource<Int, ScreeningEntry>() {
    /**
     * Null when state.anchorPosition or the page from state.closestPageToPosition is null. Otherwise anchorPage.prevKey + 1, falling back
     * to anchorPage.nextKey - 1; for example, prevKey = 3 gives 4.
     */
    override fun getRefreshKey(state: PagingState<Int, ScreeningEntry>): Int? = state.anchorPosition?.let { anchorPosition ->
        state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
            when {
                anchorPage.prevKey != null -> anchorPage.prevKey?.plus(1)
                // Pages from load never set prevKey, so this branch supplies the key, e.g. nextKey
                // 5 gives 4, though load then restarts from page 1 on refresh.
                anchorPage.nextKey != null -> anchorPage.nextKey?.minus(1)
                else -> null
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ScreeningEntry> {
        // Refresh params ignore their key. A missing key also starts at page 1.
        val page = (if (params !is LoadParams.Refresh) {
            params.key
        } else {
            null
        }) ?: 1
        // Kept outside the block; the assignment inside runs before getDHSScreening, so the !!
        // below sees a value.
        var loadPagedScreeningCallback: LoadPagedScreeningCallback? = null
        // The coroutine stays suspended until the continuation handed to the callback is resumed;
        // if it is never resumed, this load never finishes.
        val apiResponse = suspendCoroutine<ApiResponse> { continuation ->
            loadPagedScreeningCallback = LoadPagedScreeningCallback(continuation)
            repository.getDHSScreening(
                participantType,
                schoolYear,
                status,
                date,
                activity,
                orderBy,
                studentId,
                userId,
                pageSize,
                page,
                query,
                grade,
                confId,
                schoolId,
                loadPagedScreeningCallback!!
            )
        }
        return if (apiResponse.success) {
            val data: List<ScreeningEntry> = apiResponse.data as List<ScreeningEntry>
            // prevKey is always null, and an empty page ends paging: page 3 with 20 rows gives
            // nextKey 4, and an empty page 4 gives null.
            LoadResult.Page(data, null, if (data.isNotEmpty()) page + 1 else null)
        } else {
            // A 404 is treated as an empty final page rather than an error, so the list just ends.
            if (apiResponse.code == 404) {
                LoadResult.Page(emptyList(), null, null)
            } else {
                // Any other failure becomes LoadResult.Error carrying the response message, which
                // Paging reports as the load state.
                LoadResult.Error(Exception(apiResponse.message))
            }
        }
    }
}
