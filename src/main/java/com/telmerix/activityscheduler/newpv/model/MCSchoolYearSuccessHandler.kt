package com.telmerix.activityscheduler.newpv.model

import app.dao.MCSchoolYear
import app.net.json.ApiResponse

/**
 * Processes a successful school year response.
 * It finds the only current year (where [MCSchoolYear.isCurrent] == "1")
 * and saves its ID and name to the setup preferences.
 */
class MCSchoolYearSuccessHandler(
    private val repository: Repository
) : (ApiResponse) -> Unit {
    override fun invoke(apiResponse: ApiResponse) {
        // Failed responses are ignored and nothing is written.
        if (apiResponse.success) {
            @Suppress("UNCHECKED_CAST")
            val data = apiResponse.data as List<MCSchoolYear>
            // No match or several matches leave the stored year unchanged; only exactly one
            // current year is saved.
            val schoolYear = data.singleOrNull { it.isCurrent == "1" }
            if (schoolYear != null) {
                repository.prefSetup.setMcoSyId(schoolYear.schoolYearId.toString())
                repository.prefSetup.setMcoSyName(schoolYear.schoolYearName)
                repository.prefSetup.commit2()
            }
        }
    }
}
