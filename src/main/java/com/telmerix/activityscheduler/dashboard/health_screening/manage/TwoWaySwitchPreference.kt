/*
 * A preference that stores a boolean and shows it as a switch between two labels, highlighting the
 * label on the chosen side. The checked state is not held in a field: isChecked reads the
 * persisted value each time, and setChecked writes it, refreshes the view and then notifies the
 * change listener. Tapping the row does nothing, and the switch gets a CheckedChangeHandler each
 * time it is bound.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.TwoStatePreference
import androidx.core.content.ContextCompat
import com.telmerix.activityscheduler.R
import androidx.preference.PreferenceViewHolder
import app.screening.CheckedChangeHandler

class TwoWaySwitchPreference(context: Context) :
        TwoStatePreference(context, null) {

    var leftText: String? = null
    var rightText: String? = null

    init {

        // The layout must contain the left_text, middle_switch and right_text views that
        // onBindViewHolder looks up.
        layoutResource = R.layout.two_way_switch_preference

    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // A missing default counts as false, so with nothing stored and no default the preference
        // starts unchecked.
        isChecked = getPersistedBoolean(defaultValue as Boolean? ?: false)
    }

    override fun isChecked(): Boolean {
        return getPersistedBoolean(false)
    }

    override fun setChecked(checked: Boolean) {
        persistBoolean(checked)
        notifyChanged()
        callChangeListener(checked)
    }

    /**
     * Left empty so that tapping the row itself does not toggle the value.
     */
    override fun onClick() {
    }

    public override fun notifyChanged() = super.notifyChanged()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val tvLeft: TextView = holder.findViewById(R.id.left_text) as TextView
        val switch: SwitchCompat = holder.findViewById(R.id.middle_switch) as SwitchCompat
        val tvRight: TextView = holder.findViewById(R.id.right_text) as TextView
        tvLeft.text = leftText
        tvRight.text = rightText
        // Detach the listener so syncing the switch state does not fire it
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = isChecked
        switch.thumbTintList =
            if (isChecked) ColorStateList.valueOf(ContextCompat.getColor(context, R.color.health_accent))
            else ColorStateList.valueOf(ContextCompat.getColor(context, R.color.health_secondary))
        switch.trackTintList =
            if (isChecked) ColorStateList.valueOf(ContextCompat.getColor(context, R.color.health_accent_light))
            else ColorStateList.valueOf(ContextCompat.getColor(context, R.color.health_secondary_light))
        // When checked, the right label gets the blue border style and the left label turns grey;
        // when unchecked, the left label gets the red border and the right label turns grey.
        if (isChecked) {
            tvLeft.background = null
            tvLeft.setTextColor(Color.GRAY)
            tvRight.setBackgroundResource(R.drawable.coupon_border_rectangle)
            tvRight.setTextColor(Color.BLUE)
        } else {
            tvLeft.setBackgroundResource(R.drawable.coupon_border_rectangle_red)
            tvLeft.setTextColor(Color.RED)
            tvRight.background = null
            tvRight.setTextColor(Color.GRAY)
        }
        switch.setOnCheckedChangeListener(CheckedChangeHandler(this))
    }


}
