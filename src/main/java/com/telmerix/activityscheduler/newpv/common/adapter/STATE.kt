/*
 * Lists four states; SelectVNNTeamViewModel starts its private state at NORMAL.
 */
package com.telmerix.activityscheduler.newpv.common.adapter

enum class STATE {
    NORMAL,
    LOADING,
    RETRY,
    HIDDEN
}
