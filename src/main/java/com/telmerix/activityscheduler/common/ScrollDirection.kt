package com.telmerix.activityscheduler.common

/**
 * The end of a list where more items are loaded: before the first (top) or after the last (bottom).
 */
enum class ScrollDirection {
    SCROLL_TOP,
    SCROLL_BOTTOM
}
