/*
 * Only clears the repository's DHS data, as a suspending call.
 */
package com.telmerix.activityscheduler.newpv.model

internal suspend fun setupDHS(repository: Repository) {
    repository.clearDHSData()
}
