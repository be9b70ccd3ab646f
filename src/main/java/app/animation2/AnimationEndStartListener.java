/*
 * Forwards an animator's start and end events to the given AnimationCallback as onStart and onEnd;
 * every other animator event keeps the adapter's empty default.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndStartListener extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    public AnimationEndStartListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.onEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.callback.onStart();
    }
}
