/*
 * Shows attendance records as a list, one row per event, and opens a detail screen when a row is
 * tapped. On view creation the fragment copies the schedules and filter from the activity-scoped
 * shared model into its own model. It then observes that model's attendances through
 * ScreenDataObserver with the binding and adapter. Each row shows a date, a time and an attendance
 * summary. A click builds a bundle of display strings plus an AttendancesModelDomain and navigates
 * to viewDetail.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import attendance.AttendanceBook
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain
import app.databinding.AbstractScheduleItemBinding
import app.databinding.ReportBinding
import app.form.ScreenDataObserver
import java.io.Serializable
import java.util.Locale
import app.ui.listeners.DispatchingClickListener
import app.report.nav.ReportListBaseFragment
import app.report.nav.ReportListFragmentArgs
import org.joda.time.DateTime
import org.joda.time.LocalTime
import androidx.navigation.fragment.NavHostFragment

class ReportListFragment : ReportListBaseFragment() {

    val viewModel: ReportFragmentViewModel by viewModels()
    private val sharedViewModel: ReportSharedViewModel by activityViewModels()
    val navArgs: ReportListFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReportBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Seeds this fragment's model from the shared one each time the view is created, so the
        // list starts from schedules already loaded at activity scope.
        viewModel.schedules.value = sharedViewModel.schedules.value
        viewModel.rosterSchoolId = sharedViewModel.filter

        val adapter = ReportAdapter().apply {
            setOnItemClickListener {
                it.id?.let { id ->
                    NavHostFragment.findNavController(this@ReportListFragment).navigate(R.id.viewDetail, Bundle().apply {
                        putBoolean("showSummary", navArgs.isPrevSeason)
                        putString("bookId", id.toLong().toString())
                        putString("seasonId", navArgs.seasonId ?: "")
                        // Gender, padded with spaces, is added only when groupKey lacks "_1_0".
                        // For example, Soccer, Girls and Varsity with key a_2_0 give "Soccer Girls
                        // Varsity", while a key containing _1_0 gives "SoccerVarsity".
                        putString("eventName", it.activityName + (if (!it.groupKey.contains("_1_0")) ' ' + it.genderName.orEmpty() + ' ' else "") + (it.levelName ?: ""))
                        // A null or empty eventDate falls back to date, and the result is
                        // formatted with US weekday and month names.
                        putString("eventDate", DateTime.parse(it.eventDate?.takeIf { d -> d.isNotEmpty() } ?: it.date)
                            .toString("EEE, MMM dd, yyyy", Locale.US))
                        // A non-null opponents value gets a trailing " - " so it can prefix other
                        // text, and null gives an empty string.
                        putString("opponent", (it.opponents?.let { opponents -> "$opponents - " }) ?: "")
                        putString("location", it.location)
                        val event = AttendancesModelDomain(
                            it.id,
                            it.eventDateId,
                            it.eventId,
                            it.groupKey,
                            null,
                            "",
                            it.relatedAgl,
                        )
                        // The event goes in as Parcelable or Serializable, whichever the class implements
                        if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                            putParcelable("event", event as Parcelable)
                        } else if (Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                            putSerializable("event", event as Serializable)
                        }
                    }, null, null)
                }
            }
        }

        binding.recyclerView.adapter = adapter
        viewModel.attendances.observe(viewLifecycleOwner, ScreenDataObserver(this, binding, adapter))

        return binding.root
    }

    class ReportViewHolder(val binding: AbstractScheduleItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ReportAdapter : RecyclerView.Adapter<ReportViewHolder>() {

        /**
         * Rows come from this list as given, and replacing it does not by itself refresh the
         * RecyclerView without a notify call.
         */
        @JvmField
        var items: List<AttendanceBook> = emptyList()
        private var onItemClick: ((AttendanceBook) -> Unit)? = null

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val item = items[position]
            // Read once into a local so the row's listener keeps the callback that was set at bind
            // time.
            val onItemClick = onItemClick

            holder.binding.item = item

            holder.binding.dateText.text = (if (item.eventDate.isNullOrEmpty()) DateTime.parse(item.date) else DateTime.parse(item.eventDate))
                .toString("MMM d, yyyy", Locale.US)

            // Without eventTime, time is parsed as a full date-time, and a null time leaves the
            // text null. Otherwise eventTime is parsed as a time of day.
            holder.binding.timeText.text =
                if (item.eventTime.isNullOrEmpty()) item.time?.let { DateTime.parse(it) }?.toString("h:mm aa")
                else LocalTime.parse(item.eventTime).toString("h:mm aa")

            // A student counts as absent only with normal status, a non-null studentId and a
            // present flag of "F".
            val absentAttendance = item.students?.filter {
                it.status == "normal"
                        && it.studentId != null
                        && it.present == "F"
            }

            // The zero case compares against all students, not only normal ones. With three
            // students all absent it reads "Zero attendance", but if one of the three has another
            // status, the two absentees are listed by name instead.
            holder.binding.summaryText.text = if (absentAttendance.isNullOrEmpty()) "Full attendance"
                else if (absentAttendance.size == item.students?.size) "Zero attendance"
                else absentAttendance.joinToString("\n") { student ->
                    student.studentName ?: "(no name)"
                }
            //  if everyone present - Full attendance
            //  if all marked absent - Zero attendance
            //  if some marked absent - list all absenteestudents (ACTUAL)

            holder.binding.root.setOnClickListener(DispatchingClickListener(onItemClick, item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder =
            ReportViewHolder(AbstractScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        fun setOnItemClickListener(onItemClick: ((AttendanceBook) -> Unit)?) {
            this.onItemClick = onItemClick
            // Rebinds every row so rows already on screen pick up the new callback.
            notifyDataSetChanged()
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
