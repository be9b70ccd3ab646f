/*
 * Shows one student's report as a list. The view copies its schedules and roster filter from the
 * activity-scoped shared view model into its own fragment-scoped view model. It then observes that
 * model's attendances through a DispatchingObserver bound to this fragment. The nested adapter
 * draws each (String, Boolean) pair through an icon-and-label binding.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconLabelBinding
import app.databinding.RecyclerEmptyBinding
import app.observers.DispatchingObserver
import app.report.nav.ReportStudentBaseFragment
import app.report.nav.ReportStudentFragmentArgs

class ReportStudentFragment: ReportStudentBaseFragment() {

	companion object {
		/**
		 * Uses the event report's default index, which is 0.
		 */
		const val defaultIndex = ReportWithEventFragment.defaultIndex
	}

	val args: ReportStudentFragmentArgs by navArgs()
	val reportViewModel: ReportFragmentViewModel by viewModels()
	val sharedViewModel: ReportSharedViewModel by activityViewModels()
	@JvmField var adapter: ReportStudentAdapter? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val binding = RecyclerEmptyBinding.inflate(inflater, container, false).apply {
			lifecycleOwner = viewLifecycleOwner
			noDataText.text = args.studentName
		}

		// load data from parent's fragment
		reportViewModel.schedules.value = sharedViewModel.schedules.value
		reportViewModel.rosterSchoolId = sharedViewModel.filter

		adapter = ReportStudentAdapter()
		binding.recyclerView.adapter = adapter

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		reportViewModel.attendances.observe(viewLifecycleOwner, DispatchingObserver(this))
	}

	class ReportStudentAdapter: RecyclerView.Adapter<ReportStudentViewHolder>() {
		/**
		 * Starts empty. Assigning a new list does not notify the RecyclerView by itself, so
		 * whoever assigns it must trigger a refresh.
		 */
		var items: List<Pair<String, Boolean>> = emptyList()

		override fun getItemCount() = items.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportStudentViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			val binding = IconLabelBinding.inflate(inflater, parent, false)
			return ReportStudentViewHolder(binding)
		}

		override fun onBindViewHolder(viewHolder: ReportStudentViewHolder, idx: Int) {
			val item = items[idx]
			viewHolder.binding.setStatus(item)
		}
	}

	class ReportStudentViewHolder(val binding: IconLabelBinding): RecyclerView.ViewHolder(binding.root)
}
