package app.animation2;

/**
 * Told when an animation starts and ends (AnimationEndStartListener forwards the animator's events).
 */
public interface AnimationCallback {
    void onStart();

    void onEnd();
}
