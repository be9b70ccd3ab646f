/*
 * Success handler for the admin school list. On success it builds the list given to the
 * repository's schools: the current school from prefSetup, then a separator entry, then the
 * fetched schools. After that it sets hasError and passes success to the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import app.model.School2 as SchoolData

class GetAdminSchoolsOnSuccess(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)

        if (response.success) {
            // The current school comes first, followed by a separator entry
            val listOfSchool = arrayListOf<SchoolData>()
            // The current school is rebuilt from prefSetup values, with schoolId and genieId
            // converted by toLong; its final argument is true, while the separator's is false.
            val tempSchool = SchoolData(
                repository.prefSetup.schoolId.toLong(),
                repository.prefSetup.genieId.toLong(),
                repository.prefSetup.schoolName,
                repository.prefSetup.confName,
                true
            )
            // The separator uses -1 for both ids and the name "Separator". With three fetched
            // schools, the published list has five entries: current school, separator, then the
            // three in server order.
            val separator = SchoolData(-1, -1, "Separator", "", false)
            listOfSchool.add(tempSchool)
            listOfSchool.add(separator)
            // The two prepended entries come first, followed by the fetched list; on failure
            // schools is left untouched.
            repository.schools.setValue(listOfSchool + (response.data as List<SchoolData>))
        }

        repository.hasError.setValue(!response.success)

        callback.invoke(response.success)
    }
}
