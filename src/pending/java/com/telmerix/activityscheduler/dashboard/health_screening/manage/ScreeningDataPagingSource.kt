package com.telmerix.activityscheduler.dashboard.health_screening.manage

import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.model.LoadPagedScreeningCallback
import com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningEntry
import kotlin.coroutines.suspendCoroutine
import l1.y_2
import l1.z_2
import app.net.json.ApiResponse

/**
 * Loads screening entries page by page through the repository's callback API. Pages start at 1,
 * and the filters stay fixed for this instance.
 */
class ScreeningDataPagingSource(
    val repository: DHSRepository,
    val participantType: String,
    val schoolYear: String,
    val status: String,
    val date: String,
    val activity: String,
    val orderBy: String,
    val sortField: String?,
    val sortDirection: String?,
    val query: String,
    val grade: String,
    val pageSize: Int,
    val screeningType: String?,
    val searchText: String?,
) : y_2<Int, ScreeningEntry>() {
    /**
     * Null when state.b or the page from state.a is null. Otherwise anchorPage.b + 1, falling back
     * to anchorPage.c - 1; for example, b = 3 gives 4.
     */
    override fun b(state: z_2<Int, ScreeningEntry>): Int? = state.b?.let { anchorPosition ->
        state.a(anchorPosition)?.let { anchorPage ->
            when {
                anchorPage.b != null -> anchorPage.b?.plus(1)
                anchorPage.c != null -> anchorPage.c?.minus(1)
                else -> null
            }
        }
    }

    override suspend fun c(params: y_2.a_2<Int>): y_2.b_2<Int, ScreeningEntry> {
        // Params of type c_2 ignore their key. A missing key also starts at page 1.
        val page = (if (params !is y_2.a_2.c_2) {
            params.a()
        } else {
            null
        }) ?: 1
        // Suspends until the callback resumes the continuation. Resuming it twice throws
        // IllegalStateException.
        var loadPagedScreeningCallback: LoadPagedScreeningCallback? = null
        val apiResponse = suspendCoroutine<ApiResponse> { continuation ->
            loadPagedScreeningCallback = LoadPagedScreeningCallback(continuation)
            repository.getDHSScreening(
                participantType,
                schoolYear,
                status,
                date,
                activity,
                orderBy,
                sortField,
                sortDirection,
                pageSize,
                page,
                query,
                grade,
                screeningType,
                searchText,
                loadPagedScreeningCallback!!
            )
        }
        return if (apiResponse.success) {
            val data: List<ScreeningEntry> = apiResponse.data as List<ScreeningEntry>
            // No previous key. The next key is page + 1 only while entries arrive, so page 3 with
            // data asks for 4, and an empty page ends loading.
            y_2.b_2.b_3(data, null, if (data.isNotEmpty()) page + 1 else null)
        } else {
            // A 404 counts as an empty last page, not an error.
            if (apiResponse.code == 404) {
                y_2.b_2.b_3(emptyList(), null, null)
            } else {
                y_2.b_2.a_2(Exception(apiResponse.message))
            }
        }
    }
}
