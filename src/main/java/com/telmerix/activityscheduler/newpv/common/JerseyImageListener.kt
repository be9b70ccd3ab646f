/*
 * Glide listener for jersey-style roster avatars: when a load fails, it sets the avatar to
 * FIT_CENTER and shows the email text, the same layout the adapter gives a row with no URL. Both
 * callbacks return false, so Glide still shows the error drawable or the loaded image.
 */
package com.telmerix.activityscheduler.newpv.common

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.databinding.ProfileHeaderBinding

class JerseyImageListener(
    val holder: RosterContainerFragment.RosterViewHolder
): RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Throws ClassCastException unless the holder was inflated with the jersey
        // (ProfileHeaderBinding) layout.
        val binding: ProfileHeaderBinding = holder.binding as ProfileHeaderBinding
        binding.avatar.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.emailText.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
