/*
 * Shows one attendance report as a list and lets the user send it. onCreateView copies schedules
 * and the filter from the activity-scoped shared view model into this fragment's own view model,
 * then builds a DetailAdapter whose rows are either plain pairs or clickable summary pairs, chosen
 * by args.showSummary. Tapping a summary row opens the student screen. The two buttons get
 * ReportDetailClickListener instances, and attendance changes go to a DispatchingObserver.
 * sendReport disables both buttons, gathers the attendance ids, awaits the view model's send,
 * shows a toast and re-enables the buttons.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.R
import app.databinding.NewAttReportBinding
import app.databinding.PairTextBinding as NewatReportDetailItemBinding
import app.databinding.PairItemBinding as NewatReportDetailSummaryItemBinding
import app.ui.listeners.DispatchingClickListener
import app.observers.DispatchingObserver
import app.report.nav.ReportDetailBaseFragment
import app.report.nav.ReportDetailClickListener
import app.report.nav.ReportDetailFragmentArgs

class ReportDetailFragment : ReportDetailBaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * and sendReport depends on it.
     */
    lateinit var binding: NewAttReportBinding
    lateinit var adapter: DetailAdapter
    val args: ReportDetailFragmentArgs by navArgs()
    private val fragmentViewModel: ReportFragmentViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance;
     * fragmentViewModel lives only as long as this fragment.
     */
    private val sharedViewModel: ReportSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewAttReportBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.highlighted = args.showSummary
        // This copies the current value once; later changes to the shared schedules are not
        // carried over by this line.
        fragmentViewModel.schedules.value = sharedViewModel.schedules.value

        fragmentViewModel.rosterSchoolId = sharedViewModel.filter

        adapter = DetailAdapter().apply {
            // Every row uses the same layout, because getItemViewType returns this one ordinal for
            // each position.
            itemType =
                if (args.showSummary) DetailAdapter.ItemType.SUMMARY else DetailAdapter.ItemType.NORMAL
            // The listener receives Pair(studentId, Pair(studentName, Int)). For example, ("s12",
            // ("Ana", 3)) navigates with studentId "s12" and studentName "Ana", and the Int is not
            // passed on. An empty string is sent for agl when the event or its agl is null.
            onItemClickListener = {
                findNavController().navigate(
                    R.id.viewStudent,
                    bundleOf(
                        "agl" to (args.event?.agl ?: ""),
                        "seasonId" to args.seasonId,
                        "studentId" to it.first,
                        "studentName" to it.second.first,
                    )
                )
            }
            notifyDataSetChanged()
        }
        binding.recyclerView.adapter = adapter
        // Only the Int differs between the two buttons: 0 for the second button and 1 for the
        // first.
        binding.secondButton.setOnClickListener(ReportDetailClickListener(this, 0))
        binding.firstButton.setOnClickListener(ReportDetailClickListener(this, 1))
        // Bound to viewLifecycleOwner, so observation ends when this view is destroyed, not when
        // the fragment is.
        fragmentViewModel.attendances.observe(viewLifecycleOwner, DispatchingObserver(this))
        return binding.root
    }

    /**
     * A single holder type wraps any ViewDataBinding, so onBindViewHolder branches on the
     * binding's concrete class.
     */
    class BindingViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val DEFAULT_ID = 0
        }
    }

    /**
     * Sends the report with the given message for the selected attendance, or in summary mode
     * for every attendance sharing its group and title, keeping both buttons disabled meanwhile.
     */
    suspend fun sendReport(viewModel: ReportDetailFragment, message: String) {
        viewModel.binding.secondButton.isEnabled = false
        viewModel.binding.firstButton.isEnabled = false

        val attendances = viewModel.fragmentViewModel.attendances.value
        // Yields null when no attendance or more than one attendance matches bookId; in that case
        // no id is collected in normal mode.
        val currentItem = attendances?.singleOrNull { it.id == viewModel.args.bookId.toLong() }
        val attendanceIds =
            if (viewModel.args.showSummary) {
                // In summary mode, every attendance sharing the current item's groupKey and title
                // is sent. Null ids are dropped.
                attendances?.filter { it.groupKey == currentItem?.groupKey && it.title == currentItem!!.title }
                    ?.mapNotNull { it.id?.toString() }
                    ?.let { it.toList() }
                    ?: emptyList()
            } else {
                currentItem?.id?.let { listOf(it.toString()) } ?: emptyList()
            }
        // Both buttons stay disabled for the whole suspended send.
        val result = viewModel.fragmentViewModel.send(attendanceIds, message)

        Toast.makeText(
            viewModel.requireContext(),
            if (result.success) "Sent successfully" else "Send failed",
            Toast.LENGTH_SHORT
        ).show()
        // The buttons are re-enabled after the toast, whether the send succeeded or failed.
        viewModel.binding.secondButton.isEnabled = true
        viewModel.binding.firstButton.isEnabled = true
    }

    class DetailAdapter : RecyclerView.Adapter<BindingViewHolder>() {

        var onItemClickListener: ((Pair<String, Pair<String, Int>>) -> Unit)? = null

        /**
         * Holds Pair<String, Boolean> in NORMAL mode and Pair<String, Pair<String, Int>> in
         * SUMMARY mode, matching the casts in onBindViewHolder.
         */
        var items: List<Any> = emptyList()

        var itemType: ItemType = ItemType.NORMAL

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int): Int {
            return itemType.ordinal
        }

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
            val item = items[position]
            // The local copy fixes the listener at bind time. Reassigning the field affects only
            // rows bound afterwards.
            val onItemClickListener = onItemClickListener
            holder.binding.let {
                when (it) {
                    is NewatReportDetailItemBinding -> {
                        val item = item as Pair<String, Boolean>
                        it.value = item
                    }
                    is NewatReportDetailSummaryItemBinding -> {
                        val item = (item as Pair<String, Pair<String, Int>>)
                        // Only the inner (name, Int) pair reaches the layout. The outer id stays
                        // in item for the click.
                        it.pair = item.second
                        holder.binding.root.setOnClickListener(
                            DispatchingClickListener(
                                onItemClickListener as ((Pair<*, *>) -> Unit)?,
                                item
                            )
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
            // Maps the ordinal back: 1 gives SUMMARY, and any other value gives NORMAL.
            val type = if (viewType == 1) ItemType.SUMMARY else ItemType.NORMAL
            val inflater = LayoutInflater.from(parent.context)
            val binding = when (type) {
                ItemType.NORMAL -> DataBindingUtil.inflate<NewatReportDetailItemBinding>(inflater, R.layout.newatt_report_detail_item, parent, false)
                ItemType.SUMMARY -> DataBindingUtil.inflate<NewatReportDetailSummaryItemBinding>(
                    inflater, R.layout.newatt_report_detail_summary_item,
                    parent,
                    false
                )
            }
            return BindingViewHolder(binding)
        }

        /**
         * Declaration order sets the ordinals, 0 for NORMAL and 1 for SUMMARY, which
         * getItemViewType and onCreateViewHolder rely on.
         */
        enum class ItemType { NORMAL, SUMMARY }
    }
}
