/*
 * Preference row showing its title, a date string and a status code as a label, a text colour and
 * a border. Codes 0 and 3 show "Uncleared" with the red border, 7 and 9 show "Cleared" with the
 * green border, and any other code, including the default 5, shows no label, dark grey text and
 * the grey border. status and date are read only when the row binds, so set them first.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.telmerix.activityscheduler.R

class StatusBoxPreference(context: Context) : Preference(context) {


    var status: Int = 5
    var date: String = ""

    init {
        layoutResource = R.layout.preference_health_message_edit_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.title_text) as TextView).apply {
            text = title
        }
        val status_text = (holder.findViewById(R.id.status_text) as TextView).apply {
            text = when (status) {
                0, 3 -> "Uncleared"
                7, 9 -> "Cleared"
                else -> ""
            }
            setTextColor(when (status) {
                0, 3 -> Color.parseColor("#EE2211")
                7, 9 -> Color.parseColor("#55AA44")
                else -> Color.DKGRAY
            })
        }

        (holder.itemView as ConstraintLayout).setBackgroundResource(when (status) {
            0, 3 -> R.drawable.border_rectangle_red_4dp
            7, 9 -> R.drawable.border_rectangle_green_4dp
            else -> R.drawable.coupon_border_rectangle_grey
        })

        (holder.findViewById(R.id.date_text) as TextView).apply {
            text = date
        }
    }

}
