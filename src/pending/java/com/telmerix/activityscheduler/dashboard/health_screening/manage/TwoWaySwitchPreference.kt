package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.TwoStatePreference
import compat.ColorCompat
import com.telmerix.activityscheduler.R
import preference.PreferenceHolder
import app.screening.CheckedChangeHandler

/**
 * Switch flanked by two labels. The label on the side of the current state gets a border and
 * color, and the other is greyed.
 */
class TwoWaySwitchPreference(context: Context) :
        TwoStatePreference(context, null) {

    var leftText: String? = null
    var rightText: String? = null

    init {

        K = R.layout.two_way_switch_preference

    }

    override fun H(defaultValue: Any?) {
        // A null default counts as false.
        Z(j(defaultValue as Boolean? ?: false))
    }

    override fun Y(): Boolean {
        return j(false)
    }

    override fun Z(checked: Boolean) {
        J(checked)
        t()
        b(checked)
    }

    override fun z() {
    }

    override fun y(holder: PreferenceHolder) {
        super.y(holder)

        val tvLeft: TextView = holder.findView(R.id.left_text) as TextView
        val switch: SwitchCompat = holder.findView(R.id.middle_switch) as SwitchCompat
        val tvRight: TextView = holder.findView(R.id.right_text) as TextView
        tvLeft.text = leftText
        tvRight.text = rightText
        // Detach the listener so syncing the switch state does not fire it
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = Y()
        // Accent tints are used when checked and secondary tints otherwise, for both thumb and
        // track.
        switch.thumbTintList =
            if (Y()) ColorStateList.valueOf(ColorCompat.getColor(b, R.color.health_accent))
            else ColorStateList.valueOf(ColorCompat.getColor(b, R.color.health_secondary))
        switch.trackTintList =
            if (Y()) ColorStateList.valueOf(ColorCompat.getColor(b, R.color.health_accent_light))
            else ColorStateList.valueOf(ColorCompat.getColor(b, R.color.health_secondary_light))
        // When checked, the right label gets the blue border. When unchecked, the left label gets
        // the red one.
        if (Y()) {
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
        // Reattached only after state and colors are set, so the handler never sees this sync.
        switch.setOnCheckedChangeListener(CheckedChangeHandler(this))
    }


}
