/*
 * Suspends on the repository's public calendar fetch for one year, month and team id, with empty
 * strings for the last two arguments. It then passes the ApiResponse to onResult unchanged.
 */
package com.telmerix.activityscheduler.newpv.myteams

import app.net.json.ApiResponse
import app.myteams.ui.TeamsViewModel

suspend fun fetchCalendarEventsWithTeams(
    viewModel: TeamsViewModel,
    currentYear: String,
    monthNumber: Int,
    teamIds: Int,
    onResult: (ApiResponse) -> Unit
) {
    val response = viewModel.repository.getPublicCalendarWithTeams(
        currentYear,
        monthNumber,
        teamIds,
        "",
        ""
    )
    onResult(response)
}
