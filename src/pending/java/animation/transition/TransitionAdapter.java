/*
 * Gives empty start, pause and end callbacks, so subclasses override only the SceneTransition
 * events they need.
 */
package animation.transition;

public abstract class TransitionAdapter implements transition.SceneTransition.Listener {

    @Override
    public void onTransitionStart(transition.SceneTransition sceneTransition) {
    }

    @Override
    public void onTransitionPause(transition.SceneTransition sceneTransition) {
    }

    @Override
    public void onTransitionEnd(transition.SceneTransition sceneTransition) {
    }

}
