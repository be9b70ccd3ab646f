/*
 * Glide listener for rows of CoopRosterContainerFragment: when a load fails, it sets the avatar to
 * FIT_CENTER and shows the email text. Both callbacks return false, so Glide still places the
 * error drawable or the loaded image on the target itself.
 */
package com.telmerix.activityscheduler.newpv.common

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class CoopRosterImageListener(
    val holder: CoopRosterContainerFragment.RosterViewHolder
): RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.avatar.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.binding.emailText.visibility = View.VISIBLE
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
