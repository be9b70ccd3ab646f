package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.databinding.DirectMessageChatBinding
import app.messaging.Message2
import com.telmerix.activityscheduler.R

/**
 * Sends [text] from the chat screen (ClickDispatcher kind 10): as a reply into the open
 * conversation, which is then fetched again, or, for a new chat, as the first message of a new
 * conversation that the screen then opens.
 */
suspend fun DirectMessageChatOnCreateView(
    binding: DirectMessageChatBinding,
    fragment: DirectMessageChatFragment,
    adapter: DirectMessageChatFragment.MessageAdapter,
    text: String
) {
    val viewModel = fragment.viewModel
    val args = fragment.args
    binding.typeEdit.text?.clear()
    if (!args.isNewChat) {
        viewModel.replyMessage(args.messageId.toString(), text)
        viewModel.getMessageDetail(args.messageId.toString())
        return
    }
    val r = viewModel.repository
    val result = r.sendMessage(
        args.agl, args.partnerId, "${r.prefUser.firstname} ${r.prefUser.lastname}", text,
        args.partnerType, args.partnerRealId, args.partnerRealType
    )
    // On failure the screen stays on the new chat
    if (!result.success) return
    val messageId = (result.data as List<Message2>).last().id
    fragment.findNavController().navigate(R.id.reloadChat, Bundle().apply {
        putLong("messageId", messageId)
        putBoolean("isNewChat", false)
        putBoolean("isReadOnly", false)
    })
}
