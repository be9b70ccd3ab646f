/*
 * Bottom sheet that lists roster staff. A JSON list of string pairs arrives as a navigation
 * argument. Each pair becomes a header row followed by one item row for each comma-separated
 * value.
 */
package com.telmerix.activityscheduler.newpv.rosters

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.telmerix.activityscheduler.R
import app.databinding.SeparatorListBinding
import app.dashboard.listeners.DialogShowListener
import app.rosters.ui.LoadingAdapter
import app.rosters.ui.RosterListRow
import app.rosters.ui.RosterStaffFragmentArgs

class RosterStaffFragment : BottomSheetDialogFragment() {

    private val args: RosterStaffFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, or the bottom
        // sheet theme is not applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = SeparatorListBinding.inflate(inflater, container, false)
        .apply {
            setLifecycleOwner(viewLifecycleOwner)

            val adapter = LoadingAdapter()

            val listType = PairListToken().type
            // The token's type carries the Pair element type, which a raw List class could not
            // give Gson.
            val staffList : List<Pair<String, String>> = Gson().fromJson(args.staffData, listType)

            staffList.forEach {
                with(adapter.items) {
                    add(RosterListRow.RosterHeader(it.first))

                    // An empty value still yields one "-" row, so a header is never left with no
                    // rows under it.
                    if(it.second.isEmpty()) {
                        add(RosterListRow.RosterItem(it.first, "-"))
                    } else {
                        // Example: ("Coach", "Ann,Bob") adds header Coach, then items (Coach, Ann)
                        // and (Coach, Bob). The parts are not trimmed, so "Ann, Bob" yields "
                        // Bob".
                        it.second.split(",").toTypedArray().forEach { roster ->
                            add(RosterListRow.RosterItem(it.first, roster))
                        }
                    }
                }
            }

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
        .root

}
