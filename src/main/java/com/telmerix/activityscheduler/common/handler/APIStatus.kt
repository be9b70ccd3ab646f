/*
 * Four states a request can report: loading, failed, returned nothing, or finished.
 */
package com.telmerix.activityscheduler.common.handler

enum class APIStatus {
    LOADING,
    ERROR,
    EMPTY,
    DONE
}
