/*
 * Builds and sends a broadcast message from a form. onCreateView inflates the binding, attaches
 * MessageCreateClickListener to the activity field and the send button with different integer
 * arguments, and fills the type spinner. The spinner's listener keeps viewModel.currentQuery in
 * step with the chosen entry. sendBroadcast combines the repository's activity list with the
 * navigation arguments to build the recipient list and the title, sends the message, then either
 * pops the back stack or shows the send button again.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.ActivityFormBinding
import app.message.navigation.HiltMessageCreateFragment
import app.message.navigation.MessageCreateClickListener
import app.message.navigation.MessageCreateFragmentArgs
import com.telmerix.activityscheduler.R
import app.messaging.SubscriptionActivity

class MessageCreateFragment: HiltMessageCreateFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated and sendBroadcast may only run after it.
     */
    lateinit var binding: ActivityFormBinding

    private val viewModel: MessageCenterViewModel by viewModels()

    private val navArgs: MessageCreateFragmentArgs by navArgs()

    companion object {
        private const val initialIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityFormBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.activityEdit.setOnClickListener(MessageCreateClickListener(this, 0))

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.new_message_center_type,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            binding.typeSpinner.adapter = adapter
        }
        // The selection is set before the listener is attached, so currentQuery changes only when
        // the listener itself fires.
        binding.typeSpinner.setSelection(initialIndex)
        binding.typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The value array is indexed by the spinner position, so it has to be parallel to
                // new_message_center_type and at least as long, or array[position] throws.
                val array = resources.getStringArray(R.array.new_message_center_type_value)
                val value = array[position]
                // An "all" entry and onNothingSelected both leave an empty query, so the two cases
                // are sent the same way.
                viewModel.currentQuery = if (value == "all") "" else value
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                viewModel.currentQuery = ""
            }
        }

        binding.sendButton.setOnClickListener(
            MessageCreateClickListener(this, 1)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty selectedName is shown as "All Activities".
        binding.activityEdit.setText(navArgs.selectedName.ifEmpty { "All Activities" })
    }

    // Sends the broadcast to the selected activities, or to all subscribed ones when none is selected
    suspend fun sendBroadcast() {
        val res = viewModel.repository.getActivityList()
        // If the request fails, the list is null, and the title below falls back to "new
        // broadcast".
        val subscriptionList: List<SubscriptionActivity>? = if (res.success) res.data as List<SubscriptionActivity> else null
        // When no agl was passed in, the comma-joined agl of every fetched activity is used
        // instead, or an empty string if the fetch failed.
        val aglList = navArgs.selectedAgl.ifEmpty {
            subscriptionList?.joinToString(",") { it.agl } ?: ""
        }
        // Each agl is matched as an exact token, so agl "a,b" against activities a, b and c gives
        // the names of a and b joined by ", ". joinToString shows at most 20 names and then "...".
        val activityNames = subscriptionList?.filter { aglList.split(",").contains(it.agl) }?.joinToString(limit = 20) { it.activityName.orEmpty() }?:"new broadcast"
        val body = binding.bodyEdit.text.toString()
        val messageType = viewModel.currentQuery
        val result = viewModel.repository.sendMessage(
            agl = aglList,
            sentTo = "",
            title = activityNames,
            content = body,
            sentToUserType = messageType,
            sentToRealUserId = "",
            sentToRealUserType = ""
        )

        if (result.success) {
            Toast.makeText(
                activity,
                "Broadcast sent",
                Toast.LENGTH_SHORT
            ).show()
            // On success the user is taken back to the previous screen.
            this@MessageCreateFragment.findNavController().popBackStack()
        } else {
            // On failure the send button is shown again so the user can retry.
            binding.sendButton.show()
            Toast.makeText(
                activity,
                "Failed to send broadcast",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
