package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person

/**
 * The reply converter and the two outcome handlers of the account calls that FormActivityViewModel
 * sends itself.
 */
internal fun DHSRepository.loadAccountsRequest() = LoadDHSAccountsMapper(this)

internal fun DHSRepository.loadAccountsSuccess(callback: (Boolean, List<Person>) -> Unit) =
    LoadDHSAccountsSuccessHandler(this, callback)

internal fun DHSRepository.loadAccountsError(callback: (Boolean, List<Person>) -> Unit) =
    LoadDHSAccountsErrorHandler(this, callback)

internal fun DHSRepository.accountExistingRequest() = CreateAccountExistingParser(this)

internal fun DHSRepository.accountExistingSuccess(callback: (Boolean) -> Unit) =
    CreateAccountExistingOnSuccess(this, callback)

internal fun DHSRepository.accountExistingError(callback: (Boolean) -> Unit) =
    CreateAccountExistingOnError(this, callback)

internal fun DHSRepository.deleteAccountRequest() = DeleteMultiAccountParser(this)

internal fun DHSRepository.deleteAccountSuccess(callback: (Boolean) -> Unit) =
    DeleteMultiAccountOnSuccess(this, callback)

internal fun DHSRepository.deleteAccountError(callback: (Boolean) -> Unit) =
    DeleteMultiAccountOnError(this, callback)
