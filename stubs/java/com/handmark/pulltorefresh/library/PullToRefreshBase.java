// Stand-in for the Handmark pull-to-refresh library's PullToRefreshBase (not the library): a view
// (a ListView for PullToRefreshListView) inside an androidx SwipeRefreshLayout. Pulling down from the
// top is SwipeRefreshLayout's own gesture; pulling up at the end of the content is watched here and
// shows the end labels at the bottom. The Mode says which pulls start a refresh; a refresh shows the
// spinner and calls the listener until onRefreshComplete(). setRefreshing() starts one from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pulls start a refresh. MANUAL_REFRESH_ONLY and DISABLED: none (setRefreshing() still works). */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final SwipeRefreshLayout swipe;
    private final TextView endHint;
    private CharSequence endPullLabel = "Pull to refresh...";
    private CharSequence endReleaseLabel = "Release to refresh...";
    private final int pullDistance;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode direction = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding given in XML belongs to the content view, which gets the same attributes.
        setPadding(0, 0, 0, 0);
        refreshableView = createRefreshableView(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A pull from the top starts only when the mode allows it and the content is at its top.
        swipe.setOnChildScrollUpCallback((parent, child) -> !mode.allowsStart() || refreshableView.canScrollVertically(-1));
        swipe.setOnRefreshListener(() -> {
            if (!isRefreshing()) startRefresh(Mode.PULL_FROM_START, State.REFRESHING);
        });
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        pullDistance = (int) (64 * density);
        touchSlop = (int) (8 * density);
        endHint = new TextView(context);
        endHint.setGravity(Gravity.CENTER);
        endHint.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        endHint.setBackgroundColor(Color.WHITE);
        endHint.setTextColor(Color.DKGRAY);
        endHint.setVisibility(View.GONE);
        addView(endHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Starts a refresh from code: the spinner shows and the listener is called (pull-up when the mode is PULL_FROM_END). */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            startRefresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START, State.MANUAL_REFRESHING);
        }
    }

    /** Ends the refresh: the spinner stops. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
        swipe.setRefreshing(false);
    }

    /** The labels of the end (includeEnd); the start shows SwipeRefreshLayout's spinner and no labels. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeEnd) endPullLabel = pullLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeEnd) endReleaseLabel = releaseLabel;
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** True when the content shows its end, so that a pull up can begin. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    // Watches the pull up at the end of the content; the events still go on to the content. A pull
    // down released past SwipeRefreshLayout's distance refreshes at once (not at the spinner's end).
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isRefreshing() && swipe.isRefreshing()) {
            startRefresh(Mode.PULL_FROM_START, State.REFRESHING);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float pulled = downY - event.getY();
                if (isRefreshing() || !mode.allowsEnd() || !isReadyForPullEnd()) {
                    break;
                }
                if (state == State.RESET && pulled > touchSlop) {
                    direction = Mode.PULL_FROM_END;
                    setState(State.PULL_TO_REFRESH);
                } else if (state == State.PULL_TO_REFRESH && pulled >= pullDistance) {
                    setState(State.RELEASE_TO_REFRESH);
                } else if (state == State.RELEASE_TO_REFRESH && pulled < pullDistance) {
                    setState(State.PULL_TO_REFRESH);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefresh(Mode.PULL_FROM_END, State.REFRESHING);
                } else if (state == State.PULL_TO_REFRESH) {
                    setState(State.RESET);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == State.PULL_TO_REFRESH || state == State.RELEASE_TO_REFRESH) {
                    setState(State.RESET);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void startRefresh(Mode from, State refreshing) {
        direction = from;
        setState(refreshing);
        swipe.setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, direction);
        }
        // The end labels show while the content is pulled up at its end.
        if (direction == Mode.PULL_FROM_END && (newState == State.PULL_TO_REFRESH || newState == State.RELEASE_TO_REFRESH)) {
            endHint.setText(newState == State.PULL_TO_REFRESH ? endPullLabel : endReleaseLabel);
            endHint.setVisibility(View.VISIBLE);
        } else {
            endHint.setVisibility(View.GONE);
        }
    }
}
