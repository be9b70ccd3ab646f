/*
 * Shows one message passed in through navigation arguments. onCreateView binds that message into
 * the layout, and onViewCreated then asks the view model for its detail by messageId inside a
 * coroutine. When the argument is null, the message is not bound and no request is made.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.databinding.MessageItemBindingBase
import app.message.navigation.HiltMessageDetailFragment
import app.message.navigation.MessageDetailFragmentArgs
import kotlinx.coroutines.launch

class MessageDetailFragment: HiltMessageDetailFragment() {

    private val navArgs: MessageDetailFragmentArgs by navArgs()

    private val viewModel: MessageCenterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MessageItemBindingBase.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        with(binding) {
            navArgs.message?.let { setMessage(it) }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed, not when its view is.
        lifecycleScope.launch {
            navArgs.message?.let { viewModel.getMessageDetail(it.messageId) }
        }
    }
}
