/*
 * Shows a list of filter entries, each a pair of an id and display text, and navigates from a
 * tapped entry to a report screen. The adapter reads its items, details, counts and click listener
 * each time a row is bound. onCreateView builds the adapter and its click listener, which goes to
 * a season result screen or to a student screen depending on the navigation mode argument.
 * onViewCreated then observes the fragment view model's attendances through a DispatchingObserver
 * that is given this fragment.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_attendance.model.ReportFilterType
import app.databinding.DualTextBinding
import app.databinding.ReportListBinding
import app.observers.DispatchingObserver
import app.report.nav.ReportFilterBaseFragment
import app.report.nav.ReportFilterFragmentArgs

class ReportFilterFragment: ReportFilterBaseFragment() {

    val navArgs by navArgs<ReportFilterFragmentArgs>()
    val fragmentViewModel: ReportFragmentViewModel by viewModels()
    private val sharedViewModel: ReportSharedViewModel by activityViewModels()

    lateinit var adapter: FilterAdapter
    lateinit var binding: ReportListBinding

    /**
     * Each item pair is (id, text): the id looks up the row's count and becomes the navigation id,
     * and the text is displayed and passed on as the student name.
     */
    class FilterAdapter(): RecyclerView.Adapter<FilterViewHolder>() {

        var items: List<Pair<String, String>> = emptyList()
        var details: Map<String, Pair<String, Int>> = emptyMap()
        /**
         * While this is null, every row shows an empty count label.
         */
        var counts: Map<String, Int>? = null
        /**
         * Receives the clicked pair and an optional number; in BY_SEASON mode that number becomes
         * the schoolYear argument.
         */
        var onItemClickListener: ((Pair<String, String>, Int?) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            val pos = position
            val item = items[pos]
            // Copied into locals and handed to ClickDispatcher, so a row keeps the listener and
            // details it was bound with until it is bound again.
            val altItems = details
            val altCounts = counts
            val clickListener = onItemClickListener

            holder.binding.valueView.text = item.second
            // With counts {"a" to 3}, a row with id "a" shows "3" and a row with id "b" shows "0".
            holder.binding.labelView.text = altCounts?.let {
                "%d".format(it[item.first]?:0)
            } ?: ""

            holder.binding.root.setOnClickListener(ClickDispatcher(
                    clickListener,
                    item,
                    altItems))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val binding = DualTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return FilterViewHolder(binding)
        }
    }

    class FilterViewHolder(val binding: DualTextBinding):
            RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val DEFAULT_POSITION = 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportListBinding.inflate(inflater, container, false)
        // Lets the binding's LiveData expressions refresh only while the view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = fragmentViewModel
        // Copies the shared schedules value once, at the moment the view is created.
        fragmentViewModel.schedules.value = sharedViewModel.schedules.value
        adapter = FilterAdapter()
        adapter.onItemClickListener = { item, count ->
            if(navArgs.mode == ReportFilterType.BY_SEASON) {
                val bundle = Bundle()
                bundle.putBoolean("isPrevSeason", true)
                bundle.putString("agl", navArgs.agl)
                bundle.putString("seasonId", item.first)
                bundle.putString("schoolYear", count?.let { "$it" })
                bundle.putString("date", null)
                findNavController()
                        .navigate(
                                R.id.viewResult,
                                bundle,
                                null,
                                null)
            } else {
                // Student mode passes an empty seasonId together with the item's id and display
                // text.
                val bundle = Bundle()
                bundle.putString("agl", navArgs.agl)
                bundle.putString("seasonId", "")
                bundle.putString("studentId", item.first)
                bundle.putString("studentName", item.second)
                findNavController()
                        .navigate(
                                R.id.viewStudent,
                                bundle,
                                null,
                                null)
            }
        }
        adapter.notifyDataSetChanged()
        binding.recyclerList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
        // even if the fragment still exists.
        fragmentViewModel.attendances.observe(viewLifecycleOwner, DispatchingObserver(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
