/*
 * A LinearLayout that inflates an icon, a message and a retry button, with all three hidden until
 * asked for. show sets the text, reveals the icon and message, and animates the icon. hide and the
 * retry click put every part back to hidden.
 */
package com.telmerix.activityscheduler.newpv.common

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.telmerix.activityscheduler.R

class EmptyLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    lateinit var iconView: ImageView
    lateinit var messageView: TextView
    lateinit var retryButton: MaterialButton

    init {
        LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true)

        iconView = findViewById(R.id.empty_view)
        messageView = findViewById(R.id.empty_text)
        retryButton = findViewById(R.id.retry_button)

        iconView.visibility = View.GONE
        messageView.visibility = View.GONE
        retryButton.visibility = View.GONE
    }

    fun hide() {
        iconView.visibility = View.GONE
        messageView.visibility = View.GONE
        retryButton.visibility = View.GONE

    }
    /**
     * Same as show.
     */
    fun showMessage(msg: String?) = show(msg)

    fun show(msg: String?) {
        messageView.text = msg
        messageView.visibility = View.VISIBLE
        iconView.visibility = View.VISIBLE

        val drawable = iconView.drawable
        // On API 24 and up, an icon drawable that is an AnimatedVectorDrawable plays its own
        // animation. Any other case falls back to the hat_vibrate view animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            drawable is AnimatedVectorDrawable) {
            drawable.start()
        } else {
            val shake = AnimationUtils.loadAnimation(context, R.anim.hat_vibrate)
            iconView.startAnimation(shake)
        }
    }

    /**
     * Each call replaces the click listener, so only the latest onRetry runs. A click hides the
     * whole layout before calling it.
     */
    fun showWithRetry(msg: String, onRetry: () -> Unit) {
        retryButton.setOnClickListener {
            hide()
            onRetry()
        }
        show(msg)
        // The button is revealed after show, because show leaves the button's visibility
        // unchanged.
        retryButton.visibility = View.VISIBLE
    }
}
