/*
 * Shows the list of direct messages from a message center view model shared with the parent
 * fragment, with a search box and a data-bound adapter. The search text goes into the view model's
 * directQueryText, and the fragment observes filteredDirectMessages through a DispatchingObserver
 * given the fragment and adapter. deviceLoadState is observed the same way with the binding. The
 * adapter binds each message and turns a row click into navigation to that message by id. The
 * observers are attached in onCreateView, before onViewCreated clears the query.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DispatchingObserver
import app.databinding.MessageCenterBinding
import app.databinding.MessageItemBinding3
import app.message.navigation.MessageNavDirections
import app.messages.DirectListClickListener
import app.messages.ListFragmentBase
import app.messages.MessageItemClickListener
import app.screening.LayoutInflaterUtils
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel

class DirectMessageListFragment : ListFragmentBase() {

    /**
     * Scoped to the parent fragment, so every child fragment of that parent that asks this way
     * gets the same view model instance.
     */
    val viewModel: MessageCenterViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MessageCenterBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Missing arguments or a missing key both give false.
        val adminMode = arguments?.getBoolean("adminMode") ?: false

        // Loading starts true only when the arguments carry adminMode set to true.
        binding.loading = adminMode

        val adapter = DirectMessageAdapter()
        // The message id is widened to Long for the destination.
        adapter.onItemClick = { model: MessageDomainModel ->
            val destination = MessageNavDirections.create(messageId = model.messageId.toLong())

            findNavController()
                .navigate(destination)
        }

        binding.messageList.adapter = adapter

        // Both buttons share one listener type and differ only by the index passed with the
        // fragment.
        binding.markAllButton.setOnClickListener(DirectListClickListener(this, 0))
        binding.retryButton.setOnClickListener(DirectListClickListener(this, 1))

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit is consumed with no action, so filtering follows text changes alone.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // Each edit, including a null text, is pushed to the view model.
                viewModel.directQueryText.setValue(newText)
                return true
            }
        })

        viewModel.run {
            filteredDirectMessages.observe(viewLifecycleOwner, DispatchingObserver(this@DirectMessageListFragment, adapter))
            deviceLoadState.observe(viewLifecycleOwner, DispatchingObserver(binding, this@DirectMessageListFragment))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView has attached the observers, so each new view starts with an
        // empty query.
        viewModel.directQueryText.setValue("")
    }

    class MessageViewHolder(val binding: MessageItemBinding3) : RecyclerView.ViewHolder(binding.root)

    class DirectMessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        var onItemClick: ((MessageDomainModel) -> Unit)? = null
        /**
         * Starts empty, so the list shows no rows until it is assigned.
         */
        var messages: List<MessageDomainModel> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val inflater = LayoutInflaterUtils.inflaterFrom(parent, "parent", parent, "parent")

            val binding = MessageItemBinding3.inflate(inflater, parent, false)
            return MessageViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            // Position stays below messages.size, the count that getItemCount reports.
            val model = messages[position]
            // Copies the callback at bind time; a later change reaches a row only when it is bound
            // again.
            val onItemClick = onItemClick
            holder.binding.run {
                message = model
                root.setOnClickListener(MessageItemClickListener(onItemClick, model, 0))
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
