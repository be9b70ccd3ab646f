/*
 * Switch preference with a custom widget layout that shows one of two labels beside the switch,
 * depending on the checked state. The labels are looked up and filled on every bind and refreshed
 * after every click. The stored value can be inverted relative to the shown state.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.telmerix.activityscheduler.R

class RedSwitchPreferenceCompat(context: Context) : SwitchPreferenceCompat(context, null) {

    init {
        widgetLayoutResource = R.layout.custom_red_switch_widget
    }

    /**
     * When true, the persisted boolean is the inverse of isChecked; e.g. checked true stores
     * false.
     */
    var invertState: Boolean = false
    /**
     * Assigned in onBindViewHolder; calling updateTextVisibility before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var leftText: TextView
    lateinit var rightText: TextView

    // Shows the "on" label when checked and the "off" label otherwise
    fun updateTextVisibility() {
        if (isChecked) {
            leftText.visibility = View.INVISIBLE
            rightText.visibility = View.VISIBLE
        } else if (!isChecked) {
            rightText.visibility = View.INVISIBLE
            leftText.visibility = View.VISIBLE
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        leftText = holder.findViewById(R.id.left_text) as TextView
        rightText = holder.findViewById(R.id.right_text) as TextView

        // Left carries the off text and right the on text, matching which one updateTextVisibility
        // shows.
        leftText.text = switchTextOff
        rightText.text = switchTextOn

        updateTextVisibility()
    }

    // Stores the opposite value when the state is inverted
    override fun persistBoolean(value: Boolean):
            Boolean {
        return super.persistBoolean(if (invertState) !value else value)
    }

    override fun onClick() {
        val newValue = !isChecked

        if (callChangeListener(newValue)) {
            isChecked = newValue
        }
        // Labels are refreshed even when the change listener rejects the new value.
        updateTextVisibility()
    }
}
