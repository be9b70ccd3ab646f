/*
 * Image view that center-crops its picture over the circle background and, on Lollipop or later,
 * clips its drawing to that background's outline.
 */
package com.telmerix.activityscheduler.custom_widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.telmerix.activityscheduler.R

class CircleImageView(context: Context, set: AttributeSet?) : AppCompatImageView(context, set) {

    init {

        // Below Lollipop there is no outline clipping, so only the background is round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        setBackgroundResource(R.drawable.bg_circle)
        scaleType = ScaleType.CENTER_CROP
    }

}
