/*
 * Success handler for the school-year request. It writes the code and message to the repository
 * and publishes the school list only when success is true. It sets hasError last.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import app.model.SchoolYear

class GetASSchoolYearOnSuccess(
    private val repository: DHSRepository
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)

        if (response.success) {
            // data holds the List<SchoolYear> built by the parser; on failure schoolYears is not
            // written and keeps its previous value.
            val schoolYears = response.data as List<SchoolYear>

            repository.schoolYears.setValue(schoolYears)
        }

        repository.hasError.setValue(!response.success)
    }
}
