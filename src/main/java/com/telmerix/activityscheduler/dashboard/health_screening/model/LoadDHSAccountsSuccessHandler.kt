package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person as Participant
import app.net.json.ApiResponse

class LoadDHSAccountsSuccessHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean, List<Participant>) -> Unit
) : Function1<ApiResponse, Unit> {

    /**
     * Error fields are set before onComplete, and data is passed on as List<Participant> whatever
     * success is; an error reply, which carries no data, passes an empty list.
     */
    override fun invoke(resolved: ApiResponse) {
        repository.errorCode.setValue(resolved.code)
        repository.errorMessage.setValue(resolved.message)
        repository.hasError.setValue(!resolved.success)
        onComplete(resolved.success, (resolved.data as List<Participant>?) ?: emptyList())
    }
}
