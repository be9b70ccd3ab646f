/*
 * Preference row from a custom layout, showing a message and an optional retry button. Callers set
 * message and showRetry, then call notifyChanged, which is widened to public here, so the row
 * binds again with the new values.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.telmerix.activityscheduler.R
import app.observers.ClickHandler

class RetryPreference(context: Context, val actionClick: (View) -> Unit) : Preference(context) {

    var message = ""

    init {
        layoutResource = R.layout.preference_health_retry_layout
    }

    /**
     * When false, the retry button is GONE and takes no space in the row.
     */
    var showRetry =false

    public override fun notifyChanged() = super.notifyChanged()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val retryButton = holder.findViewById(R.id.retry_button) as ImageButton
        val messageTextView = holder.findViewById(R.id.message_text) as TextView

        messageTextView.text = message
        // A new click listener wrapping this preference is attached on every bind.
        retryButton.setOnClickListener(
            ClickHandler(this)
        )
        retryButton.visibility = if (showRetry) View.VISIBLE else View.GONE
    }
}
