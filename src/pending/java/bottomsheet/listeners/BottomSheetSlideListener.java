/*
 * Passes each animated value of a ValueAnimator, cast to float, to setProgress on the behavior's h
 * field, and skips the call while h is null.
 */
package bottomsheet.listeners;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetSlideListener implements ValueAnimator.AnimatorUpdateListener {

    public BottomSheetSlideListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        if (behavior.h != null) {
            behavior.h.setProgress(value);
        }
    }

    public final BottomSheetBehavior behavior;
}
