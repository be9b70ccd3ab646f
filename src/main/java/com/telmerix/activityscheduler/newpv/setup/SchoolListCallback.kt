/*
 * Turns a school-list response into one flat list and publishes it to the view model's schools
 * LiveData. The list has a header entry for each conference, followed by that conference's
 * schools. Header entries are School objects that carry only conferenceName and conferenceId; they
 * are ordered with SchoolNameComparator, and the schools under each header with
 * SchoolCodeComparator. The wrapped callback runs for every response, successful or not. Only
 * after it returns is isLoading set to false.
 */
package com.telmerix.activityscheduler.newpv.setup

import app.net.json.ApiResponse
import app.school.SchoolCodeComparator
import app.school.SchoolNameComparator
import app.school.SchoolSearchViewModel as SetupActivityViewModel
import com.telmerix.activityscheduler.newpv.model.School
import java.util.Collections

class SchoolListCallback(
        private val viewModel: SetupActivityViewModel,
        private val callback: (ApiResponse) -> Unit
) : (ApiResponse) -> Unit {

    override fun invoke(result: ApiResponse) {
        val isSuccess: Boolean = result.success

        if (isSuccess) {

            val schoolList = mutableListOf<School>()

            // If data is null or not a List, schools is null and an empty list is published.
            val schools = result.data as? List<School>

            val conferenceList = ArrayList<School>()

            // The key is nullable, so schools whose conferenceId is null form a group of their own
            // under a single header.
            val schoolMapping = HashMap<String?, List<School>>()

            // group the schools by conference, one header entry per conference
            schools?.forEach { item: School ->
                if (!schoolMapping.containsKey(item.conferenceId)) {
                    schoolMapping[item.conferenceId] = listOf(item)
                    conferenceList += School(null, null, null, null, null,
                            item.conferenceName, item.conferenceId)
                } else {
                    val conferenceSchools = schoolMapping[item.conferenceId]
                    if (conferenceSchools != null) {
                        // Adding the item builds a new list each time, keeping the order of
                        // arrival until the sort below. Example: A(c1), B(c2), C(c1) gives c1 →
                        // [A, C], c2 → [B] and the headers [h1, h2].
                        schoolMapping[item.conferenceId] = conferenceSchools + item
                    }
                }
            }

            if (conferenceList.size > 1) {
                Collections.sort(conferenceList, SchoolNameComparator())
            }

            conferenceList.forEach { item: School ->
                schoolList.add(item)

                val conferenceSchoolList = schoolMapping[item.conferenceId]

                if (conferenceSchoolList != null) {
                    // Each header is followed directly by its own schools, so the flat list reads
                    // h1, A, C, h2, B once the headers are sorted.
                    schoolList.addAll(conferenceSchoolList.sortedWith(SchoolCodeComparator()))
                }
            }
            viewModel.schools.value = schoolList
        }

        // The wrapped callback runs before isLoading is cleared, and it also runs when the
        // response failed.
        callback(result)
        viewModel.isLoading.value = false
    }
}
