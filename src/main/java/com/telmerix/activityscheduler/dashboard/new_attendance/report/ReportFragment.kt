/*
 * Shows the attendance report as a grid of six cards and, on the first view creation of each
 * fragment instance, starts loading attendance. Each card gets a ReportNavClickListener carrying
 * this fragment and an index. The load reads the user's role from the fragment's own view model.
 * For non-admins it waits for the shared activity view model to fetch schedules, then builds the
 * group filter from them.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.CardGridBinding
import kotlinx.coroutines.launch
import app.report.nav.ReportBaseFragment
import app.report.nav.ReportNavClickListener

class ReportFragment : ReportBaseFragment() {

    private val model by viewModels<ReportFragmentViewModel>()

    private val modelShared by activityViewModels<ReportSharedViewModel>()

    private lateinit var binding: CardGridBinding

    /**
     * Stays false after the first load, so a view recreated for the same fragment instance does
     * not load again.
     */
    private var isLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle("Attendance Report")
        binding = CardGridBinding.inflate(inflater,container,false).apply {
            lifecycleOwner = viewLifecycleOwner
            // Indices do not follow the card names: cardThird is 0 and cardFirst is 2.
            cardThird.setOnClickListener(ReportNavClickListener(this@ReportFragment, 0))
            cardSecond.setOnClickListener(ReportNavClickListener(this@ReportFragment, 1))
            cardFirst.setOnClickListener(ReportNavClickListener(this@ReportFragment, 2))
            cardFourth.setOnClickListener(ReportNavClickListener(this@ReportFragment, 3))
            cardFifth.setOnClickListener(ReportNavClickListener(this@ReportFragment, 4))
            cardSixth.setOnClickListener(ReportNavClickListener(this@ReportFragment, 5))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isLoad){
            isLoad = false
            modelShared.filter = ""
            lifecycleScope.launch {
                if(!model.isAdmin) modelShared.getAglAttendance()
                // Schedules with agl "A" and "B" give "A,B"; a null agl adds an empty entry; no
                // schedules give "".
                val schoolIds = if (!model.isAdmin) modelShared.schedules.value?.let { ids ->
                    ids.joinToString(",") { it.agl.orEmpty() }
                }.orEmpty()
                else ""
                val schoolYear = if (model.isAdmin) ""
                else model.userAndSchool.second

                val schoolId = model.repository.prefSetup.schoolId
                // The start date and the fourth argument are passed as empty strings.
                model.loadAttendance("",schoolIds,schoolYear,"",schoolId)
            }
        }
    }


}
