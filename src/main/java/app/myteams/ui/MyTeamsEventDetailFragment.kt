/*
 * Shows the detail screen for one calendar event. onCreateView decodes the JSON string in the
 * "event_obj" argument into a CalendarEvent with Gson, binds it to the layout and attaches link
 * listeners for the ticket, live audio and live video fields. It then builds label/value rows and
 * hands them once to EventDetailAdapter. The adapter draws a row labelled "Attachment" as an
 * underlined blue link showing only the file name. Every other row is drawn as plain grey text
 * with no click listener.
 */
package app.myteams.ui

import calendarsupport.CalendarLinkListener

import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

import app.databinding.EventDetailBinding
import app.databinding.TwoTextBinding
import app.ui.listeners.DispatchingClickListener
import app.util.StringUtils

class MyTeamsEventDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Using viewLifecycleOwner ties the layout's bindings to the view, which is destroyed and
        // rebuilt separately from the fragment.
        val binding: EventDetailBinding = DataBindingUtil.inflate<EventDetailBinding>(
            inflater,
            R.layout.myteams_event_detail_fragment,
            container,
            false,
            null
        ).also { it.lifecycleOwner = viewLifecycleOwner }
        val adapter = EventDetailAdapter()
        binding.commentList.adapter = adapter
        binding.commentList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // Without the "event_obj" key nothing below runs, and the screen shows the bare layout
        // with an empty list.
        val bundle = arguments?.takeIf { it.containsKey("event_obj") }
        if (bundle != null) {
            // A stored value that is not a String becomes null through the safe cast instead of
            // throwing.
            val eventJson: String? =
                bundle.getSerializable("event_obj") as? String
            val event = Gson().fromJson(eventJson, CalendarEvent::class.java)
            binding.event = event
            // Each link listener is set only when its field is non-null; the int argument (0, 1 or
            // 2) differs per view.
            event.ticketUrl?.let {
                binding.attachmentText1.setOnClickListener(CalendarLinkListener(this, it, 0))
            }
            event.liveAudio?.let {
                binding.subtitleText.setOnClickListener(CalendarLinkListener(this, it, 1))
            }
            event.liveVideo?.let {
                binding.attachmentText2.setOnClickListener(CalendarLinkListener(this, it, 2))
            }
            val items: MutableList<Pair<String, CharSequence>> = ArrayList()
            // removePrefix keeps the following space, so "vs. Lincoln" shows as " Lincoln". Only
            // null becomes "-"; an empty opponent stays empty.
            items.add (Pair("Opponent", event.opponent?.let { it.removePrefix("vs.") } ?: "-"))
            items.add(Pair("Location", event.location ?: "-"))
            // Unlike Location, an empty detail string also falls back to "-".
            items.add(Pair("Location Detail", event.detailLocation?.takeIf{it.length > 0 } ?: "-"))
            // The end time is appended only for type "schoolonly" and only when it is neither null
            // nor the text "null". For other types the value keeps a trailing space, e.g. "4:00 PM
            // ".
            items.add(
                Pair(
                    "Time",
                    "${event.eventTime} ${if (event.type == "schoolonly") event.eventTimeEnd?.takeIf { it != "null" }?.let { StringUtils.concat("- ", it) } ?: "" else ""}"
                )
            )
            // Each bus row appears only when its field is non-null; an empty string shows "-".
            event.busLeave?.let {
                items.add(Pair("Bus Leaves", it.takeIf { it.isNotEmpty() } ?: "-"))
            }
            event.busDismissal?.let {
                items.add(Pair("Bus Dismissal", it.takeIf { it.isNotEmpty() } ?: "-"))
            }
            event.busReturn?.let {
                items.add(Pair("Bus Return", it.takeIf { it.isNotEmpty() } ?: "-"))
            }
            // The "Attachment" label is the key onBindViewHolder switches on, so the two strings
            // must stay identical.
            event.attachmentUrl?.takeIf{ it.isNotEmpty() }?.let {
                items.add(Pair("Attachment", it))
            }
            // toList hands the adapter its own list, and notifyDataSetChanged is needed because
            // the whole list is replaced.
            adapter.items = items.toList()
            adapter.notifyDataSetChanged()
        }
        return binding.root
    }

    /**
     * Renders label/value pairs from items; whoever assigns items must also notify the adapter.
     */
    class EventDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Pair<String, CharSequence>> = emptyList()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding: TwoTextBinding = DataBindingUtil.inflate<TwoTextBinding>(
                LayoutInflater.from(parent.context),
                R.layout.myteams_event_detail_item,
                parent,
                false,
                null
            )
            return EventDetailViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates EventDetailViewHolder.
            val viewHolder = holder as EventDetailViewHolder
            val item = items[position]
            viewHolder.binding.primaryText.text = item.first
            if (item.first == "Attachment") {
                // Attachment rows are always built from a String, so the cast holds;
                // ".../files/flyer.pdf" displays as "flyer.pdf".
                val uri = Uri.parse(item.second as String)
                viewHolder.binding.secondaryText.text = uri.lastPathSegment
                viewHolder.binding.secondaryText.apply {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    setTextColor(Color.BLUE)
                    setOnClickListener(DispatchingClickListener(viewHolder, uri))
                }
            } else {
                // Holders are recycled, so this branch must clear the underline, colour and
                // listener a previous Attachment row may have left. Otherwise a plain row could
                // stay underlined and clickable.
                viewHolder.binding.secondaryText.text = item.second
                viewHolder.binding.secondaryText.apply {
                    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                    setTextColor(Color.parseColor("#8A8A8A"))
                    setOnClickListener(null)
                }
            }
        }

        class EventDetailViewHolder(val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.root) {
            companion object {
                const val DEFAULT_STYLE = 0
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
