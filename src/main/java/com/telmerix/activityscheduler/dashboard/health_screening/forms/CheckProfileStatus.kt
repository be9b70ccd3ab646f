package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.model.Person
import app.model.UserProfile

/**
 * Runs the status check for a person with the conference and school of its profile.
 *
 * @param check suspend fn that performs the actual check.
 */
suspend fun checkProfileStatus(
    check: (suspend (Person, String, String) -> Int?)?,
    profile: UserProfile,
    person: Person
): Int? = check?.invoke(person, profile.confId, profile.schoolId)
