/*
 * Fetches the public co-op roster for one school id and agl through the view model's repository,
 * then hands the response to the callback, running as a suspending function of a coroutine scope.
 */
package com.telmerix.activityscheduler.newpv.rosters

import kotlinx.coroutines.CoroutineScope
import app.net.json.ApiResponse
import app.rosters.ui.RosterListViewModel as CoopRosterViewModel

class CoopRosterLoader(
    private val viewModel: CoopRosterViewModel,
    private val schoolId : String,
    private val agl : String,
    private val onLoaded : (ApiResponse) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rosterResponse = viewModel.repository.getPublicCoopRoster(schoolId, agl)
        onLoaded(rosterResponse)
    }
}
