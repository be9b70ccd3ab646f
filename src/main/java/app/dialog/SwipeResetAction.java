/*
 * Action handed to the swipe delegate for confirmation. Running it adds one to the listener's
 * pendingActions and reports the stored position to delegate.onDismissed as a one-element array.
 */
package app.dialog;

public final class SwipeResetAction implements Action {
    public final SwipeToDismissTouchListener owner;
    public final int position;

    @Override
    public final void execute() {
        SwipeToDismissTouchListener swipeToDismissTouchListener = this.owner;
        int i = this.position;
        swipeToDismissTouchListener.pendingActions++;
        swipeToDismissTouchListener.delegate.onDismissed(swipeToDismissTouchListener.recyclerView, new int[]{i});
    }

    /**
     * The position is captured when the swipe ends, so it does not depend on the listener's later
     * activePosition.
     */
    public SwipeResetAction(SwipeToDismissTouchListener swipeToDismissTouchListener, int i) {
        this.owner = swipeToDismissTouchListener;
        this.position = i;
    }
}
