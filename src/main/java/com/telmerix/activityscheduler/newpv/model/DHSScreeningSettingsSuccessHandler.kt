package com.telmerix.activityscheduler.newpv.model

import app.model.ScreeningSetting
import app.net.json.ApiResponse

/**
 * Processes a DHS screening response.
 * It looks for the single setting labelled "covid-19",
 * saves its configuration to the setup preferences, and
 * passes the self-input status to the callback.
 */
class DHSScreeningSettingsSuccessHandler(
    private val repository: Repository, private val callback: (Boolean) -> Unit
) : (ApiResponse) -> Unit {
    override fun invoke(apiResponse: ApiResponse) {
        // singleOrNull gives null both for no match and for several matches, so duplicate labels
        // turn screening off.
        @Suppress("UNCHECKED_CAST")
        val covidSetting = (apiResponse.data as List<ScreeningSetting>)
            .singleOrNull { it.label.equals("covid-19", ignoreCase = true) }
        // Both flags are committed before the callback runs, so it sees the stored values.
        repository.prefSetup.setDhsAvailable(covidSetting != null)
        repository.prefSetup.setShowDhs(covidSetting?.isSelfInputAllowed ?: false)
        repository.prefSetup.commit2()
        callback(covidSetting?.isSelfInputAllowed ?: false)
    }
}
