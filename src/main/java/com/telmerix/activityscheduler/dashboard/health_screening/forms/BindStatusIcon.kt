package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.widget.TextView
import com.telmerix.activityscheduler.R
import app.model.Person

/**
 * Decides which status icon to show on a profile row.
 *
 * @param check suspend fn that returns the raw status code, or null.
 */
suspend fun bindStatusIcon(
    check: (suspend (Person) -> Int?)?,
    person: Person,
    status: TextView
) {
    val result = check?.invoke(person)
    @Suppress("MagicNumber")
    val icon =
        when (result) {
            0 -> R.drawable.ic_error_outline
            7 -> R.drawable.ic_check_circle
            3 -> R.drawable.ic_cancel
            9 -> R.drawable.ic_check_circle
            else -> {
                R.drawable.ic_nosubs
            }
        }
    status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
}
