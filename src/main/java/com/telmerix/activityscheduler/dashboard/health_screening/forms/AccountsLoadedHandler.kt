/*
 * Handles the result of loading participant accounts for the screening form. On success it either
 * shows a non-cancelable account picker, when there are several accounts and the navigation args
 * ask for a list, or picks the participant itself. In that case it stores the participant in the
 * shared view model, saves the screening and starts the settings and question loads. On failure it
 * builds one error dialog and keeps it on the fragment. The submitting flag is cleared last on
 * every path.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.model.Person as Participant
import app.dashboard.listeners.DialogActionListener
import app.screening.ScreeningDialogListener
import com.telmerix.activityscheduler.R

internal class AccountsLoadedHandler(
        private val fragment: ScreeningFormFragment)
    : Function2<Boolean, List<Participant>, Unit> {
    override fun invoke(success: Boolean, list: List<Participant>) {
        if (success) {
            // A single account, or showAccountList false, skips the picker and selects
            // automatically.
            if (list.size > 1 && fragment.screeningArgs.showAccountList) {
                val names = list.map { "${it.firstName} ${it.lastName}" }
                try {
                    val builder = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                        setTitle("Select account")
                        // The listener gets the same list, so a tapped name's index is that
                        // participant's position in it.
                        setItems(names.toTypedArray(), DialogActionListener(fragment, list))
                        setCancelable(false)
                    }

                    builder.create().show()
                } catch (ex: Exception) {
                    ex.message
                }
            } else {
                val selectedId = fragment.actViewModel.selectedIdentity.value
                // Matches only when exactly one account has the selected id; otherwise this is
                // null and the first account is used. Example: id 7 with ids [3, 7] picks the
                // second, and with ids [3, 5] picks the first.
                val participant = if (selectedId == null) null else list.singleOrNull { it.id == selectedId }

                val userCount = list.size
                if (participant == null)
                    // An empty list leaves no participant, so the block below is skipped but
                    // signInPending is still cleared.
                    fragment.actViewModel.currentParticipant.value = if (userCount > 0) list.first() else null
                else
                    fragment.actViewModel.currentParticipant.value = participant

                fragment.actViewModel.currentParticipant.value?.let {
                    val selectedId = fragment.actViewModel.selectedIdentity.value
                    // The stored user id is replaced only when there was no valid earlier
                    // selection or it matched no account in this list.
                    if (selectedId == null || selectedId < 0 || participant == null) {
                        fragment.actViewModel.repository.prefDHS.setSelectedUserId(it.id)
                    }
                    fragment.actViewModel.saveDhsScreening(it, true)
                    // the questions load once the school's screening settings are known (ScreeningObserver case 0)
                    fragment.actViewModel.repository.loadDHSScreeningSettings({})
                    fragment.actViewModel.loadDHSQuestions()
                }
                fragment.signInPending = false
            }
        } else if (fragment.accountErrorDialog == null) {
            try {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle("Error")
                    // Uses the text after the first colon, e.g. "401:Expired" gives "Expired".
                    // With no colon or no message, the resource text is used.
                    setMessage(fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1)
                            ?: fragment.getString(R.string.dhs_cannot_verify_account))
                    setCancelable(false)
                    setPositiveButton("Log out", ScreeningDialogListener(fragment, 0))
                    setNegativeButton("Close", ScreeningDialogListener(fragment, 1))
                }

                fragment.accountErrorDialog = builder.create()
                if (!fragment.requireActivity().isFinishing) {
                    fragment.accountErrorDialog?.show()
                }
            } catch (ex: Exception) {
                ex.message
            }
        }
        fragment.actViewModel.isSubmitting.value = false
    }
}
