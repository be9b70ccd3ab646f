/*
 * Reacts to observed values for a roster container fragment, taking the branch that matches the
 * kind given at construction. Kind 0 takes a roster list and rebuilds the footer adapter's rows
 * from its first roster. Kind 1 takes an agl string and starts a roster fetch. Any other kind
 * takes a Boolean, sets the adapter's badge flag and refetches for the view model's selected agl.
 * Each fetch first sets the view model's load state to Loading, then calls getCoopRoster or
 * getRoster only if rosterTitle holds a value.
 */
package app.container.click

import androidx.lifecycle.Observer
import app.dao.Roster
import app.rosters.ui.RosterListRow
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment

class RosterObserver(
    private val fragment: RosterContainerFragment,
    private val kind: Int,
) : Observer<Any?> {
    /**
     * The value is cast to the type its kind expects, so a value of another type throws instead of
     * being ignored.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val rostersFetched = value as List<Roster>
                // Clearing first makes each emission replace the rows rather than append to them,
                // so an empty list leaves the footer empty.
                fragment.footerAdapter.items.clear()
                val rosterObj = rostersFetched.firstOrNull()
                // Only the first roster is shown, and any further rosters in the list are ignored.
                rosterObj?.let { roster ->
                    roster.staff?.let { staffMembers ->
                        fragment.footerAdapter.items.add(
                            RosterListRow.RosterHeader("Team Management")
                        )
                        // Each staff entry adds a school header and three role rows, so two
                        // entries give 1 + 2 × 4 = 9 rows. An empty staff list gives only the Team
                        // Management header.
                        for (staff in staffMembers) {
                            fragment.footerAdapter.items.add(
                                RosterListRow.RosterHeader(staff.schoolName ?: "")
                            )
                            // A null or empty name shows as "-".
                            fragment.footerAdapter.items.add(
                                RosterListRow.RosterItem(
                                    "Head Coach",
                                    staff.headCoach.takeUnless { it.isNullOrEmpty() } ?: "-",
                                )
                            )
                            fragment.footerAdapter.items.add(
                                RosterListRow.RosterItem(
                                    "Assistant Coach",
                                    staff.assistantCoach.takeUnless { it.isNullOrEmpty() } ?: "-",
                                )
                            )
                            fragment.footerAdapter.items.add(
                                RosterListRow.RosterItem(
                                    "Athletic Trainer",
                                    staff.athleticTrainers.takeUnless { it.isNullOrEmpty() } ?: "-",
                                )
                            )
                        }
                    } ?: run {
                         // Reached only when staff is null, because the let block above returns
                         // Unit rather than null.
                         fragment.footerAdapter.items.add(
                            RosterListRow.RosterHeader("Team Management")
                        )
                        // Without staff entries, each role holds a comma-separated list of names
                        val entries = listOf(
                            "Head Coach" to roster.headCoach,
                            "Assistant Coach" to roster.assistantCoach,
                            "Athletic Trainer" to roster.athleticTrainers,
                        )
                        for ((role, names) in entries) {
                            if (names.isEmpty()) {
                                fragment.footerAdapter.items.add(
                                    RosterListRow.RosterItem(role, "-")
                                )
                            } else {
                                // Splitting does not trim, so "A, B" yields the rows "A" and " B".
                                for (name in names.split(",")) {
                                    fragment.footerAdapter.items.add(
                                        RosterListRow.RosterItem(role, name)
                                    )
                                }
                            }
                        }
                    }
                }
                // Runs for every kind 0 emission, including an empty list.
                fragment.footerAdapter.notifyDataSetChanged()
            }
            1 -> {
                val agl = value as String
                fragment.viewModel.loadState.value = DataLoadState.Loading
                fragment.viewModel.rosterTitle.value?.let { rosterTitle ->
                    val loadingState = fragment.viewModel.isLoading.value
                    // A null isLoading counts as false and takes the getRoster path.
                    if (loadingState == true) {
                        fragment.viewModel.getCoopRoster(agl, rosterTitle)
                    } else {
                        fragment.viewModel.getRoster(agl, rosterTitle)
                    }
                }
            }
            else -> {
                val isChecked = value as Boolean
                fragment.adapter.showBadge = isChecked
                // With no selected agl, only the badge flag changes: the load state is left alone
                // and nothing is fetched.
                if (!fragment.viewModel.selectedAgl.value.isNullOrEmpty()) {
                    if (isChecked) {
                        fragment.viewModel.loadState.value = DataLoadState.Loading
                        fragment.viewModel.rosterTitle.value?.let { rosterTitle ->
                            val agl = fragment.viewModel.selectedAgl.value
                            fragment.viewModel.getCoopRoster(agl ?: "", rosterTitle)
                        }
                    } else {
                        fragment.viewModel.loadState.value = DataLoadState.Loading
                        fragment.viewModel.rosterTitle.value?.let { rosterTitle ->
                            val agl = fragment.viewModel.selectedAgl.value
                            fragment.viewModel.getRoster(agl ?: "", rosterTitle)
                        }
                    }
                }
            }
        }
    }
}
