/*
 * Fades the fragment's overlay from transparent to 0.6 alpha over one second, slowing near the
 * end; fill-after holds it at 0.6 until CalendarPickerCallback clears the animation.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

public class FadeInRunnable implements Runnable{
    public final PickDateClickListener pickDateListener;

    public FadeInRunnable(PickDateClickListener pickDateClickListener) {

        this.pickDateListener = pickDateClickListener;
    }


    @Override
    public void run() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 0.6f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        anim.setFillAfter(true);
        pickDateListener.fragment.overlay.startAnimation(anim);
    }
}
