/*
 * Shows a list of string pairs in a RecyclerView, one row per pair, by binding each pair to the
 * data-bound answer-item layout held in ReportFragment.ReportRowViewHolder.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.R
import app.databinding.PairTitleBinding
import app.screening.LayoutInflaterUtils

class ScreeningReportAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both getItemCount and onBindViewHolder read this list, so an empty list shows no rows.
     */
    var items: List<Pair<String, String>> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates ReportRowViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReportFragment.ReportRowViewHolder).binding.textPair = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds each row view to the parent itself.
        val binding = DataBindingUtil.inflate<PairTitleBinding>(
            LayoutInflaterUtils.inflaterFrom(parent, "parent", parent, "parent"),
            R.layout.screening_report_answer_item, parent, false
        ) as PairTitleBinding

        return ReportFragment.ReportRowViewHolder(binding)
    }
}
