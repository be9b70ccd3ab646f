/*
 * Shows a bottom sheet with two buttons, each handing this fragment and an index, 0 or 1, to
 * MessageOptionsClickListener. The dialog gets a show listener when it is created, before
 * onCreateView inflates the button layout.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TwoButtonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dashboard.listeners.DialogShowListener
import app.message.navigation.MessageOptionsClickListener

class MessageOptionsDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The listener is attached before the dialog is shown, so it runs on the first
            // showing.
            setOnShowListener(DialogShowListener(this@MessageOptionsDialogFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: TwoButtonBinding = TwoButtonBinding.inflate(inflater, container, false)
        // Lets the binding observe LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.firstButton.setOnClickListener(MessageOptionsClickListener(this, 0))
        binding.secondButton.setOnClickListener(MessageOptionsClickListener(this, 1))
        return binding.root
    }
}
