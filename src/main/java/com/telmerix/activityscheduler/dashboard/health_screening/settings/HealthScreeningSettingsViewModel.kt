/*
 * Extension that clears cached data, reloads screening settings, then looks up the stored user id
 * among the multiple accounts and re-saves that person's details.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings

import app.screening.ui.HealthScreeningViewModel

suspend fun HealthScreeningViewModel.getSettings(callback: (Boolean) -> Unit) {
    repository.apply {
        clearCached()
        clearConferenceAndSchool()
        loadDHSScreeningSettings(callback)
    }

    repository.getMultiAccount { success, data ->
        if (success) {
            val linked = data.firstOrNull { it.id.toString() == repository.prefUser.userId }
            linked?.let { person ->
                val email = person.email ?: person.parentEmail ?: ""
                repository.saveUser(email, person.firstName, person.lastName, person.type, person.id)
            }
        }
    }
}
