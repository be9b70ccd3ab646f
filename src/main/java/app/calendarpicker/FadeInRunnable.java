/*
 * Dims the date-picker overlay from fully transparent to 60 percent opacity over one second, on a
 * decelerating curve. fillAfter keeps that final alpha after the animation ends, until
 * CalendarCallback calls clearAnimation.
 */
package app.calendarpicker;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FadeInRunnable implements Runnable {
    public final DatePickerClickListener clickListener;

    public FadeInRunnable(DatePickerClickListener outer) {
        this.clickListener = outer;
    }

    @Override
    public void run() {
        Animation alphaAnimation = new AlphaAnimation(0.0f, 0.6f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        this.clickListener.overlay.startAnimation(alphaAnimation);
    }
}
