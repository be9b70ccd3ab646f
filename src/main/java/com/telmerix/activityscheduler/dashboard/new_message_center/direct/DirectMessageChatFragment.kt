/*
 * Shows one direct-message conversation and lets the user read, reply to and delete its messages.
 * The fragment reads its navigation arguments, builds a data-bound layout and a MessageAdapter,
 * and feeds the adapter from the view model's directMessages LiveData after onViewCreated requests
 * the message detail. Swipe gestures on rows go through a SwipeToDismissTouchListener whose
 * delegate picks which rows may move, asks for confirmation in a dialog, and then calls
 * deleteMessage. In a new chat the first send posts the message through the repository and then
 * navigates to reloadChat so the conversation opens as an existing one.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DirectMessageChatBinding
import app.databinding.MessageBinding
import app.databinding.MessageDomainBinding
import app.databinding.MessageItemBinding7
import app.databinding.MessageItemBinding8
import app.dialog.Action
import app.dialog.SwipeToDismissTouchListener
import app.form.ScreenDataObserver
import app.messages.ChatFragmentBase
import app.messages.DialogActionListener
import app.messages.DirectMessageChatFragmentArgs as DirectMessageChatArgs
import app.messages.DirectMessageDialogListener
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import app.messaging.Message2 as Message
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Builds on ChatFragmentBase and keeps its own view model, arguments and a static attachment flag
 * shared by every instance.
 */
class DirectMessageChatFragment: ChatFragmentBase() {
    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes and
     * dropped with the fragment.
     */
    val viewModel: DirectMessageChatViewModel by viewModels()

    /**
     * Navigation arguments give the conversation's messageId, the partner details and the
     * isNewChat and isReadOnly flags that shape the screen.
     */
    val args by navArgs<DirectMessageChatArgs>()

    /**
     * Deletes one message on the server and reports the result in a toast; callers run it inside a
     * coroutine and handle the loading state around it.
     */
    private suspend fun deleteMessage(item: MessageDomainModel) {
        val messageId = item.messageId
        val receiverId = item.contentId
        // The delete scope comes from viewModel.forEveryone at the moment of the call, so it must
        // be set before this runs, giving "everyone" when true and "me" otherwise.
        val deleteMode = if (viewModel.forEveryone) "everyone" else "me"

        val response = viewModel.deleteContent(messageId, receiverId, deleteMode)
        // Only response.success is checked; the toast text is the only feedback, and the list is
        // not changed here.
        val message_delete = if(response.success) "Message deleted successfully" else "Failed to delete message"
        Toast.makeText(requireContext(), message_delete, Toast.LENGTH_SHORT).show()
    }

    // Static field to track if the fragment is attached
    companion object {
        /**
         * Lives in the companion object, so one value is shared by all instances of this fragment
         * and by any code that reads it.
         */
        var isAttached = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true  // Set flag when attached to activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with attachToRoot false because the fragment returns the root view itself.
        val binding: DirectMessageChatBinding = DataBindingUtil.inflate(inflater, R.layout.newmc_direct_message_chat_fragment, container, false)

        binding.lifecycleOwner = viewLifecycleOwner
        // The layout binds straight to the view model, and the lifecycle owner lets LiveData
        // bindings refresh only while the view exists.
        binding.viewModel = viewModel

        // Set the loading state based on whether this is a new chat
        binding.loading = args.isNewChat

        // Conditionally setup UI based on isNewChat
        if (args.isNewChat) {
            // If it's a new chat, setup the chip for the partner's name
            val chip = Chip(requireContext(), null)
            chip.text = args.partnerName
            chip.setChipBackgroundColorResource(R.color.health_accent)
            chip.isCloseIconVisible = false  // No close icon for the new chat
            chip.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            binding.chipGroup.addView(chip)
        }

        // Set up the RecyclerView for messages
        val messageAdapter = MessageAdapter()
        // The user id is stored as a string; when it does not parse as a Long, for example "abc",
        // the device id is used instead, and the same fallback is used for the pending message's
        // sender so the two always match.
        messageAdapter.currentUserId = viewModel.currentUserId().toLongOrNull() ?: viewModel.deviceId()
        binding.messageList.adapter = messageAdapter

        // Set up the SwipeToDismissTouchListener
        val swipeTouch = SwipeToDismissTouchListener(
            binding.messageList,
            R.id.chat_text,
            R.id.background,
            object : SwipeToDismissTouchListener.SwipeDelegate {
                // Only rows drawn as the current user's messages may be swiped toward the start.
                override fun canSwipeStart(position: Int): Boolean = when (messageAdapter.getItemViewType(position)) {
                    BindingType.MINE.ordinal, BindingType.MINE_EXT.ordinal -> true
                    else -> false
                }

                // Only rows drawn as the partner's messages may be swiped toward the end, so each
                // side has its own swipe direction.
                override fun canSwipeEnd(position: Int): Boolean = when (messageAdapter.getItemViewType(position)) {
                    BindingType.THEIRS.ordinal, BindingType.THEIRS_EXT.ordinal -> true
                    else -> false
                }

                // Returns true for every position, so every swipe in this chat asks for
                // confirmation before anything is deleted.
                override fun needsConfirmation(position: Int): Boolean {
                    return true
                }

                // Each position starts its own coroutine, so several rows are deleted at the same
                // time rather than one after another.
                override fun onSwipeBack(view: RecyclerView, positions: IntArray) {
                    positions.forEach { position ->
                        lifecycleScope.launch {
                            // Set load state to loading during the delete operation
                            viewModel.loadState.value = DataLoadState.Loading

                            // The item is read from the adapter's current list when the coroutine
                            // starts, so the position must still point at the swiped row.
                            val item = messageAdapter.getItem(position)

                            // Delete the message
                            deleteMessage(item)

                            // Set load state back to normal after the operation is complete
                            viewModel.loadState.value = DataLoadState.Normal
                        }
                    }
                }

                override fun onDismissed(view: RecyclerView, positions: IntArray) {
                    positions.forEach { position ->
                        lifecycleScope.launch {
                            // Set load state to loading during the delete operation
                            viewModel.loadState.value = DataLoadState.Loading

                            val item = messageAdapter.getItem(position)

                            // Delete the message
                            deleteMessage(item)

                            // Set load state back to normal after the operation is complete
                            viewModel.loadState.value = DataLoadState.Normal
                        }
                    }
                }

                // Builds a different dialog depending on whose message was swiped;
                // setCancelable(false) makes the user choose a button.
                override fun confirmSwipe(position: Int, confirmAction: Action, cancelAction: Action) {
                    when (messageAdapter.getItemViewType(position)) {
                        BindingType.MINE.ordinal, BindingType.MINE_EXT.ordinal -> {
                            // For the user's own messages there are three choices; the two delete
                            // buttons pass codes 0 and 1 to DirectMessageDialogListener, and
                            // Cancel passes 0 to DialogActionListener.
                            MaterialAlertDialogBuilder(requireContext())
                                .setTitle("Delete message")
                                .setMessage(getString(com.telmerix.activityscheduler.R.string.are_sure_delete))
                                .setCancelable(false) // Prevent user from closing the dialog by tapping outside
                                .setPositiveButton("Only for me", DirectMessageDialogListener(this@DirectMessageChatFragment, confirmAction, cancelAction, 0))
                                .setNeutralButton("For everyone", DirectMessageDialogListener(this@DirectMessageChatFragment, confirmAction, cancelAction, 1))
                                .setNegativeButton("Cancel", DialogActionListener(cancelAction, 0))
                                .create()
                        }
                        else -> {
                            // For the partner's messages there is one delete choice with code 2,
                            // and Cancel passes code 1.
                            MaterialAlertDialogBuilder(requireContext())
                                .setTitle("Delete message")
                                .setMessage(getString(com.telmerix.activityscheduler.R.string.are_sure_delete))
                                .setCancelable(false) // Prevent user from closing the dialog by tapping outside
                                .setPositiveButton("Yes", DirectMessageDialogListener(this@DirectMessageChatFragment, confirmAction, cancelAction, 2))
                                .setNegativeButton("Cancel", DialogActionListener(cancelAction, 1))
                                .create()
                        }
                    }.show()
                }

            })

        // Handle read-only chat or sending messages logic based on isReadOnly
        if (args.isReadOnly) {
            // In read-only mode the input and send button are hidden, and because the swipe
            // listener is added only in the other branch, rows cannot be swiped either.
            binding.typeEdit.visibility = View.GONE
            binding.submitButton.visibility = View.GONE
        } else {
            // The swipe handling is installed only when the chat can be written to.
            binding.messageList.addOnItemTouchListener(swipeTouch)
            binding.submitButton.setOnClickListener {
                // The text is read before the coroutine clears the field, so the message to send
                // is kept.
                val textMsg = binding.typeEdit.text.toString()
                lifecycleScope.launch {
                    binding.typeEdit.text?.clear()

                    // For an existing conversation the reply is posted and the detail is fetched
                    // again, so the observed list can pick up the new message.
                    if (!args.isNewChat) {
                        viewModel.replyMessage(args.messageId.toString(), textMsg)
                        viewModel.getMessageDetail(args.messageId.toString())
                    } else {
                        // Create a fake message to simulate sending
                        val fakeMessage = MessageDomainModel(
                            date = DateTime(),
                            activityName = "Fake activity",
                            subject = "New fake chat",
                            body = textMsg,
                            messageId = "fakeId",
                            contentId = "fakeContentId",
                            senderId = viewModel.currentUserId().toLongOrNull() ?: viewModel.deviceId(),
                            isPending = true
                        )

                        // Update the adapter with the fake message
                        messageAdapter.messages = listOf(fakeMessage)

                        // The real send goes through the repository; the title is built from the
                        // signed-in user's first and last name.
                        val r = viewModel.repository
                        val view = r.sendMessage(
                            agl = "",
                            sentTo = args.partnerId,
                            title = "${r.prefUser.firstname} ${r.prefUser.lastname}",
                            content = textMsg,
                            sentToUserType = args.partnerType,
                            sentToRealUserId = args.partnerRealId,
                            sentToRealUserType = args.partnerRealType
                        )

                        // When sending fails the coroutine stops, the pending placeholder stays in
                        // the list, and no navigation happens.
                        if (!view.success) return@launch

                        // The id of the last message returned by the send call becomes the
                        // conversation id for the reloaded screen.
                        val messageId = (view.data as List<Message>).last().id

                        // After sending the fake message, navigate to the chat screen with isNewChat set to false
                        findNavController().navigate(R.id.reloadChat, Bundle().apply {
                            // These keys are the ones passed to reloadChat; isNewChat false makes
                            // the next screen treat the conversation as an existing one.
                            putLong("messageId", messageId)
                            putString("partnerId", "")
                            putString("partnerName", "")
                            putString("partnerType", "")
                            putString("partnerRealId", "")
                            putString("partnerRealType", "")
                            putBoolean("isNewChat", false)
                            putBoolean("isReadOnly", false) //set false to unlock send message button
                            putString("agl", "")
                        })
                    }
                }
            }
        }

        // The observer is tied to the view's lifecycle, so updates to the adapter and binding stop
        // when the view is destroyed.
        viewModel.directMessages.observe(viewLifecycleOwner, ScreenDataObserver(
            messageAdapter,
            binding,
            this
        ))

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false  // Reset flag when detached from activity
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the conversation for args.messageId and marks the screen as loading until the call
        // returns; results reach the adapter through the directMessages observer.
        lifecycleScope.launch {
            viewModel.loadState.value = DataLoadState.Loading
            viewModel.getMessageDetail(args.messageId.toString())
            viewModel.loadState.value = DataLoadState.Normal
        }
    }

    /**
     * The ordinals of these values are the adapter's view types, and onCreateViewHolder turns 0 to
     * 2 back into the first three values, so their order must not change.
     */
    enum class BindingType {
        MINE, MINE_EXT, THEIRS, THEIRS_EXT
    }

    /**
     * Holds the messages of one conversation and picks one of four row layouts from the sender and
     * the sender of the row before it.
     */
    class MessageAdapter: RecyclerView.Adapter<MessageViewHolder>() {
        var currentUserId : Long = 0
        /**
         * Used together with currentUserId to decide which senders count as the current user's
         * side.
         */
        var partnerId : Long = 0

        /**
         * Each assignment replaces the whole list and calls notifyDataSetChanged, so every visible
         * row is bound again.
         */
        var messages = emptyList<MessageDomainModel>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = messages.size

        fun getItem(position: Int): MessageDomainModel {
            return messages[position]
        }

        /**
         * With currentUserId 7 and partnerId 0, a message from 7 or from 9 is drawn as MINE, while
         * a message whose sender equals partnerId is drawn as THEIRS.
         */
        override fun getItemViewType(position: Int): Int {
            val item = messages[position]
            // Compares with the row at position minus one; for the first row it is null, so that
            // row always gets the plain MINE or THEIRS layout.
            val next = messages.getOrNull(position - 1)
            val senderId = item.senderId

            // Messages without a sender are shown as the other side's
            return if (
                senderId != null && (
                    senderId == currentUserId ||
                    (currentUserId != partnerId && senderId != partnerId)
                )
            ) {
                // When the row before has the same sender the row uses the EXT layout, otherwise
                // the plain one; the same rule is applied on the partner's side.
                if (next != null && next.senderId == item.senderId) BindingType.MINE_EXT else BindingType.MINE
            } else {
                if (next != null && next.senderId == item.senderId) BindingType.THEIRS_EXT else BindingType.THEIRS
            }.ordinal
        }

        /**
         * Binds the message to the binding type made in onCreateViewHolder and sets the main text
         * to italic for deleted messages and normal otherwise.
         */
        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val item = messages[position]
            // Each layout's binding class has its own variable name and text view, so every type
            // needs its own branch.
            when (holder.binding) {
                is MessageItemBinding8 -> {
                    holder.binding.message = item
                    holder.binding.titleView.setTypeface(
                        holder.binding.titleView.typeface,
                        if(item.isDeleted) Typeface.ITALIC else Typeface.NORMAL
                    )
                }
                is MessageItemBinding7 -> {
                    holder.binding.message = item
                    holder.binding.bodyText.setTypeface(
                        holder.binding.bodyText.typeface,
                        if(item.isDeleted) Typeface.ITALIC else Typeface.NORMAL
                    )
                }
                is MessageBinding -> {
                    holder.binding.viewModel = item
                    holder.binding.titleText.setTypeface(
                        holder.binding.titleText.typeface,
                        if(item.isDeleted) Typeface.ITALIC else Typeface.NORMAL
                    )
                }
                is MessageDomainBinding -> {
                    holder.binding.messageDomain = item
                    holder.binding.titleView.setTypeface(
                        holder.binding.titleView.typeface,
                        if(item.isDeleted) Typeface.ITALIC else Typeface.NORMAL
                    )
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = MessageViewHolder(
            when (
                when (viewType) {
                    // The view type ints follow BindingType ordinals; any value other than 0, 1 or
                    // 2 falls to THEIRS_EXT.
                    0 -> BindingType.MINE
                    1 -> BindingType.MINE_EXT
                    2 -> BindingType.THEIRS
                    else -> BindingType.THEIRS_EXT
                }
            ) {
                BindingType.MINE ->
                    DataBindingUtil.inflate<MessageItemBinding8>(
                        LayoutInflater.from(parent.context),
                        R.layout.newmc_direct_message_chat_mine_item,
                        parent,
                        false
                    )
                BindingType.MINE_EXT ->
                    DataBindingUtil.inflate<MessageItemBinding7>(
                        LayoutInflater.from(parent.context),
                        R.layout.newmc_direct_message_chat_mine_ext_item,
                        parent,
                        false
                    )
                BindingType.THEIRS ->
                    DataBindingUtil.inflate<MessageBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.newmc_direct_message_chat_theirs_item,
                        parent,
                        false
                    )
                BindingType.THEIRS_EXT ->
                    DataBindingUtil.inflate<MessageDomainBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.newmc_direct_message_chat_theirs_ext_item,
                        parent,
                        false
                    )
            }
        )
    }

    /**
     * Keeps the binding as the general ViewDataBinding type, so onBindViewHolder checks which
     * concrete binding it holds.
     */
    class MessageViewHolder(val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root)
}
