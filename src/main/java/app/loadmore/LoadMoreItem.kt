/*
 * Holds a title, a scroll direction and four mutable display flags, all false by default.
 */
package app.loadmore

import com.telmerix.activityscheduler.common.ScrollDirection

data class LoadMoreItem(
    val title: String,
    val direction: ScrollDirection,
    var isLoading: Boolean = false,
    var hideIcon: Boolean = false,
    var hideAll: Boolean = false,
    var isError: Boolean = false
)
