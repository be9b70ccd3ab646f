/*
 * RecyclerView item-touch listener that lets a row be dragged sideways over a background view. On
 * ACTION_DOWN it hit-tests the children to pick the row and asks the delegate which directions are
 * allowed. On ACTION_MOVE it slides the row's foreground view once movement passes the touch slop.
 * On ACTION_UP it judges distance or fling speed: a leftward swipe goes to onDismissed, directly
 * or through confirmSwipe with SwipeResetAction and a CallbackDispatcher, and a rightward one to
 * onSwipeBack. Afterwards the row snaps back and the gesture state is cleared. A scroll listener
 * blocks new swipes while the list itself is being dragged.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dispatch.CallbackDispatcher;

public class SwipeToDismissTouchListener implements RecyclerView.OnItemTouchListener {
    public SwipeDelegate delegate;
    public RecyclerView recyclerView;
    public float downX;
    public float downY;
    public int foregroundId;
    public View activeView;
    public View backgroundView;
    /**
     * Starts below 2 so the first event reads the RecyclerView's width. A width of 0 or 1, as
     * before layout, is read again on the next event.
     */
    public int viewWidth = 1;
    public VelocityTracker velocityTracker;
    public float deltaX;
    /**
     * Set in the constructor to 16 times the system minimum, so only fast flings count. A minimum
     * of 50 px/s becomes 800 px/s.
     */
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public boolean canSwipeStart;
    public boolean canSwipeEnd;
    /**
     * -1, equal to ListView.INVALID_POSITION, when no row is active.
     */
    public int activePosition;
    /**
     * True only while the RecyclerView is in SCROLL_STATE_DRAGGING.
     */
    public boolean recyclerScrolling;
    public View foregroundView;
    public int touchSlop;
    /**
     * Raised each time a dismissal is reported to the delegate, here or in SwipeResetAction.
     */
    public int pendingActions = 0;

    public int backgroundId;
    /**
     * Plus or minus touchSlop, fixed when a swipe starts and subtracted from the drag so the row
     * starts moving from zero. With a slop of 24 and a 30 px rightward drag, the translation is 6.
     */
    public int slopOffset;
    public boolean swiping;

    public SwipeToDismissTouchListener(
            RecyclerView recyclerView,
            int foregroundId,
            int backgroundId, SwipeDelegate delegate) {
        new ArrayList<>();
        this.foregroundId = foregroundId;
        this.backgroundId = backgroundId;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.recyclerView = recyclerView;
        this.delegate = delegate;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView idontcare1, int idontcare2, int idontcare3) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView idontcare1, int newState) {
                recyclerScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView idontcare, MotionEvent motionEvent) {
        // Returns true only while a swipe is moving a row. RecyclerView then sends the rest of the
        // gesture to onTouchEvent and cancels the child's touch.
        return handleTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean value) {
        // NOOP
    }

    @Override
    public void onTouchEvent(RecyclerView idontcare, MotionEvent motionEvent) {
        // Same state machine as for interception; the result is not needed here.
        handleTouchEvent(motionEvent);
    }

    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch that lands while the list is being dragged starts no swipe.
                if (!recyclerScrolling) {
                    Rect rect = new Rect();
                    int childCount = recyclerView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    recyclerView.getLocationOnScreen(listViewCoordinates);
                    // Raw screen coordinates minus the list's screen position give coordinates in
                    // RecyclerView space, which matches the children's hit rects.
                    int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                    int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            activeView = child;
                            break;
                        }
                    }
                    if (activeView != null) {
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        activePosition = recyclerView.getChildAdapterPosition(activeView);
                        this.foregroundView = activeView.findViewById(foregroundId);
                        canSwipeStart = delegate.canSwipeStart(activePosition);
                        canSwipeEnd = delegate.canSwipeEnd(activePosition);
                        // If neither direction is allowed, the row is dropped and no tracker is
                        // created, so the later MOVE, UP and CANCEL cases return early on the null
                        // tracker.
                        if (canSwipeStart || canSwipeEnd) {
                            velocityTracker = VelocityTracker.obtain();
                            velocityTracker.addMovement(motionEvent);
                        } else {
                            activeView = null;
                        }
                    }
                }
                // Always false, so taps still reach the row's own click handling.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // Only a row that was actually moved is animated back.
                if (activeView != null && swiping) {
                    foregroundView.animate()
                            .translationX(0)
                            .setDuration(300)
                            .setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                activeView = null;
                activePosition = -1;
                swiping = false;
                this.backgroundView = null;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Units of 1000 give pixels per second, the same units as the ViewConfiguration
                // fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Rule 1 is distance over half the width, using integer halving. With a width of
                // 1080, a drag of -600 passes the 540 limit and dismisses to the left. Rule 2 is a
                // horizontal fling within the limits and in the drag's direction. A drag of -100
                // with a velocity of -2000 dismisses to the left; a velocity of +2000 does not.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                // An adapter position of -1 means the row has no current adapter position, so no
                // delegate call is made.
                if (dismiss && activePosition != ListView.INVALID_POSITION) {
                    if (!dismissRight && delegate.canSwipeStart(activePosition)) {
                        // This path returns before the snap-back and reset below. The row keeps
                        // its offset, and the velocity tracker is not recycled here.
                        if (delegate.needsConfirmation(activePosition)) {
                            // the swipe state is left as is until the delegate runs one of the actions
                            Action resetAction = new SwipeResetAction(this, activePosition);
                            Action doneCallback = new CallbackDispatcher(this);
                            delegate.confirmSwipe(activePosition, resetAction, doneCallback);
                            return false;
                        } else {
                            // The counter is raised before the delegate call.
                            ++pendingActions;
                            delegate.onDismissed(recyclerView, new int[]{activePosition});
                        }
                    } else if (delegate.canSwipeEnd(activePosition)) {
                        // This branch also handles a leftward result when swiping to the start is
                        // not allowed but swiping to the end is.
                        delegate.onSwipeBack(recyclerView, new int[]{activePosition});
                    }
                }
                // The row slides back to zero over 300 ms after every outcome that reaches here,
                // including after onDismissed or onSwipeBack.
                foregroundView.animate()
                        .translationX(0)
                        .setDuration(300)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                activeView = null;
                activePosition = -1;
                swiping = false;
                this.backgroundView = null;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || recyclerScrolling) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // A swipe starts when horizontal movement exceeds the slop and vertical movement
                // is under half of it. With a slop of 24 and dx 30, a dy of 10 starts a swipe (10
                // < 15) but a dy of 20 does not.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    slopOffset = deltaX > 0 ? touchSlop : -touchSlop;
                }
                // Checked on every move, so dragging into a disallowed direction stops the row
                // following mid-gesture.
                if (deltaX < 0 && !canSwipeStart) {
                    swiping = false;
                }
                if (deltaX > 0 && !canSwipeEnd) {
                    swiping = false;
                }
                if (swiping) {
                    // The background is looked up and shown once per gesture; UP and CANCEL clear
                    // the reference.
                    if (backgroundView == null) {
                        backgroundView = activeView.findViewById(backgroundId);
                        backgroundView.setVisibility(View.VISIBLE);
                    }
                    foregroundView.setTranslationX(deltaX - slopOffset);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * The delegate decides per adapter position. "Start" is a leftward swipe that leads to
     * onDismissed, and "end" is a rightward one that leads to onSwipeBack. The position arrays
     * always hold one element.
     */
    public interface SwipeDelegate {
        boolean canSwipeStart(int position);
        boolean canSwipeEnd(int position);
        void onDismissed(RecyclerView recyclerView, int[] reverseSortedPositions);
        void onSwipeBack(RecyclerView recyclerView, int[] reverseSortedPositions);
        boolean needsConfirmation(int position);
        void confirmSwipe(int position, Action resetAction, Action doneCallback);
    }
}
