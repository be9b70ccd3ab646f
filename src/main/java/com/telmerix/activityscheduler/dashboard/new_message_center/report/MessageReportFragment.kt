/*
 * Shows a searchable list of either broadcast or direct messages within a date range, with the
 * kind chosen by the filterType argument. onCreateView builds the binding and gives the adapter a
 * click handler that opens a detail screen. It also routes search text into MessageCenterViewModel
 * and observes that view model's filtered list for the chosen kind. onViewCreated clears the
 * search text, settles the date range in MessageReportViewModel and calls loadReport. loadReport
 * fetches messages in a coroutine and sets loadState and the empty layout from the result, using
 * the binding made in onCreateView.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.report

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MessageDetailBinding
import app.databinding.MessageReportBinding
import app.messages.report.HiltMessageReportFragment
import app.messages.report.MessageReportArgs
import app.messages.report.MessageReportCallback
import app.observers.ClickHandler
import app.observers.DispatchingObserver
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import java.io.Serializable

class MessageReportFragment: HiltMessageReportFragment() {
    val messageCenterViewModel: MessageCenterViewModel by viewModels()
    val reportViewModel: MessageReportViewModel by viewModels()
    val args: MessageReportArgs by navArgs()

    lateinit var binding: MessageReportBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.newmc_message_report_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = reportViewModel
        binding.query = args.filterType

        val adapter = MessageReportAdapter().apply {
            // The branch on filterType picks the destination: broadcasts go to openDetail with the
            // whole message, anything else to openDirectDetail with only its id.
            onItemClick = {
                if(args.filterType == "broadcast") {
                    val controller = findNavController()
                    val bundle = Bundle()
                    // Chooses at runtime how MessageDomainModel can be stored in a Bundle; if it
                    // is neither Parcelable nor Serializable, the bundle carries no message and
                    // openDetail still navigates.
                    if (Parcelable::class.java.isAssignableFrom(MessageDomainModel::class.java)) {
                        bundle.putParcelable("message", it as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(MessageDomainModel::class.java)) {
                        bundle.putSerializable("message", it as Serializable)
                    }
                    controller.navigate(R.id.openDetail, bundle, null, null)
                } else {
                    val controller = findNavController()
                    val bundle = Bundle()
                    // Direct messages are passed by id with blank partner fields and isReadOnly
                    // set to true.
                    bundle.putLong("messageId", it.messageId.toLong())
                    bundle.putString("partnerId", "")
                    bundle.putString("partnerName", "")
                    bundle.putString("partnerType", "")
                    bundle.putString("partnerRealId", "")
                    bundle.putString("partnerRealType", "")
                    bundle.putBoolean("isNewChat", false)
                    bundle.putBoolean("isReadOnly", true)
                    bundle.putString("agl", "")
                    controller.navigate(R.id.openDirectDetail, bundle, null, null)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.button.setOnClickListener(ClickHandler(this))

        binding.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Each keystroke writes to the query field for the current kind, so filtering follows
            // the text as it is typed.
            override fun onQueryTextChange(newText: String?): Boolean {
                if(args.filterType == "broadcast") {
                    messageCenterViewModel.queryText.value = newText
                } else {
                    messageCenterViewModel.directQueryText.value = newText
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })

        // Only the list for the current kind is observed; the third argument to
        // MessageReportCallback is 0 for broadcasts and 1 for direct messages.
        if(args.filterType == "broadcast") {
            messageCenterViewModel.filteredMessages.observe(
                viewLifecycleOwner,
                MessageReportCallback(adapter, this, 0)
            )
        } else {
            messageCenterViewModel.filteredDirectMessages.observe(
                viewLifecycleOwner,
                MessageReportCallback(adapter, this, 1)
            )
        }

        reportViewModel.dateRange.observe(
            viewLifecycleOwner,
            DispatchingObserver(this)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view models survive view recreation, so search text left from an earlier view is
        // cleared to match the new, empty search field.
        messageCenterViewModel.directQueryText.value = ""
        messageCenterViewModel.queryText.value = ""

        // Keeps any range already chosen; otherwise defaults to UTC-midnight millis of the local
        // date seven days ago and of today, so if today is day D the range is D−7 to D.
        val currentDateRange = reportViewModel.dateRange.value ?: Pair((LocalDate().minusDays(7)
            .toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC)
            .millis), (LocalDate().toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).millis))

        // Writing the range back stores the default for later views and delivers it to the
        // DispatchingObserver registered in onCreateView.
        reportViewModel.dateRange.value = currentDateRange


        // The millis are midnight in UTC, so formatting in UTC keeps the same calendar day;
        // formatting in a zone behind UTC would print the previous day.
        val start = DateTime(currentDateRange.first, DateTimeZone.UTC)
            .withTimeAtStartOfDay()
            .toString("yyyy-MM-dd")

        val end = DateTime(currentDateRange.second, DateTimeZone.UTC)
            .withTimeAtStartOfDay()
            .toString("yyyy-MM-dd")

        loadReport(start, end)
    }

    // Loads the report for "start,end" (yyyy-MM-dd); the date-range picker calls it with a new range.
    fun loadReport(start: String, end: String) {
        // Hides any error from a previous load before showing the loading state.
        binding.emptyLayout.hide()
        reportViewModel.loadState.value = DataLoadState.Loading
        lifecycleScope.launch {
            // Here any filterType other than "direct" loads broadcasts; the range goes as one
            // string, two yyyy-MM-dd dates joined by a comma.
            val statusState = if(args.filterType == "direct") {
                messageCenterViewModel.getDirectMessages("", "", "$start,$end")
            } else {
                messageCenterViewModel.getBroadcastMessages("", "$start,$end", "all")
            }
            // The success flag alone sets the state; on failure the returned message is shown in
            // the empty layout.
            if(statusState.success) {
                reportViewModel.loadState.value = DataLoadState.Normal
                binding.emptyLayout.hide()
            } else {
                reportViewModel.loadState.value = DataLoadState.Error
                binding.emptyLayout.show(statusState.message)
            }
        }
    }

    class MessageReportAdapter: RecyclerView.Adapter<MessageReportViewHolder>() {
        @JvmField var items: List<MessageDomainModel> = emptyList()
        var onItemClick: ((message: MessageDomainModel) -> Unit)? = null
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MessageReportViewHolder {
            val binding = DataBindingUtil.inflate<MessageDetailBinding>(
                LayoutInflater.from(parent.context),
                R.layout.newmc_message_report_item,
                parent,
                false
            )

            return MessageReportViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: MessageReportViewHolder, position: Int) {
            val message = items[position]
            // Read once per bind, so a later change to onItemClick reaches a row only when that
            // row is rebound.
            val itemClick = onItemClick

            holder.binding.viewModel = message
            holder.binding.root.setOnClickListener {
                itemClick?.invoke(message)
            }
        }
    }

    /**
     * Keeps the row binding so onBindViewHolder can set its viewModel without looking views up.
     */
    class MessageReportViewHolder(val binding: MessageDetailBinding): RecyclerView.ViewHolder(binding.root)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
