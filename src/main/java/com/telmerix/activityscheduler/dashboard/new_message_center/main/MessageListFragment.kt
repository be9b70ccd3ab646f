/*
 * Shows a list of messages from a view model shared with the parent fragment, and opens a detail
 * screen when a row is tapped. onCreateView inflates the binding, builds the adapter with a click
 * callback, and wires the two buttons. It also observes the filtered messages and the subscription
 * load state for the life of the view. The adapter binds each message to a row and routes row
 * clicks to that callback.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MessageCenterBinding3 as MessageCenterBinding
import app.databinding.MessageItemBinding5 as MessageItemBinding
import com.telmerix.activityscheduler.R
import app.messages.MessageItemClickListener
import app.message.navigation.HiltMessageListFragment
import app.message.navigation.MessageListClickListener
import app.dialog.DispatchingObserver
import java.io.Serializable

class MessageListFragment : HiltMessageListFragment() {
    /**
     * Scoped to the parent fragment, so the parent and sibling fragments share this instance;
     * requireParentFragment throws if this fragment has no parent.
     */
    val viewModel: MessageCenterViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: MessageCenterBinding = MessageCenterBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Falls back to false when the arguments are missing or lack the adminMode key.
        binding.hasMessages = arguments?.getBoolean("adminMode") ?: false
        val messageAdapter = MessageAdapter().apply {
            itemClickListener = {
                // Pass the message as Parcelable or Serializable, whichever the model supports
                val args = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MessageDomainModel::class.java)) {
                    args.putParcelable("message", it as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MessageDomainModel::class.java)) {
                    args.putSerializable("message", it)
                }
                findNavController().navigate(R.id.openDetail, args, null, null)
            }
        }
        binding.messageList.adapter = messageAdapter
        binding.secondButton.setOnClickListener(MessageListClickListener(this, 0))
        binding.firstButton.setOnClickListener(MessageListClickListener(this, 1))
        // Both observers are tied to the view's lifecycle, so they stop with the view rather than
        // living as long as the fragment.
        viewModel.filteredMessages.observe(viewLifecycleOwner, DispatchingObserver(this, messageAdapter))
        viewModel.subscriptionLoadState.observe(viewLifecycleOwner, DispatchingObserver(binding, this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives this view, so the query is cleared each time the view is
        // recreated instead of keeping the previous one.
        viewModel.queryText.setValue("")
    }

    class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        var items = emptyList<MessageDomainModel>()
        var itemClickListener: ((message: MessageDomainModel) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }


        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = items[position]
            // The callback is read at bind time, so a row bound before itemClickListener is set
            // keeps a null callback until it is rebound.
            val clickListener = itemClickListener
            holder.binding.message = message
            holder.binding.root.setOnClickListener(MessageItemClickListener(clickListener, message, 1))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val binding: MessageItemBinding = MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageViewHolder(binding)
        }
    }

    class MessageViewHolder(val binding: MessageItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
