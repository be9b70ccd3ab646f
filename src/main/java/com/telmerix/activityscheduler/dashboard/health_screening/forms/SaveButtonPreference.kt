/*
 * Preference row holding a single button labeled from buttonText, which defaults to the save
 * string resource. Each bind sets the label and attaches a DispatchingClickListener that wraps the
 * button and this preference.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.telmerix.activityscheduler.R
import app.ui.listeners.DispatchingClickListener

/**
 * A null context throws NullPointerException at the superclass call.
 */
class SaveButtonPreference(context: Context?, val onSaveClick: ((View) -> Unit)?) :
    Preference(context!!) {

    /**
     * Exposed as a plain field to Java callers; a new value appears only after the row is bound
     * again.
     */
    @JvmField
    var buttonText: String = context?.getString(R.string.save) ?: ""

    init {
        layoutResource = R.layout.preference_health_save_button_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val button = holder.findViewById(R.id.save_button) as Button
        button.text = buttonText
        button.setOnClickListener(
            DispatchingClickListener(
                button,
                this
            )
        )
    }

}
