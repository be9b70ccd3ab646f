/*
 * A CoordinatorLayout that sits between a scrolling child and an outer scrolling parent. It passes
 * each nested scroll and fling to its own behaviors first, then forwards the same event upward
 * through a NestedScrollingChildHelper. The child-side methods (dispatch, start, stop, enabled)
 * delegate straight to that helper, so the helper holds the enabled flag and the link to the outer
 * parent. Nested scrolls are always started and stopped upward with TYPE_TOUCH, whatever type the
 * inner child reports.
 */
package com.telmerix.activityscheduler.newpv.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A CoordinatorLayout that is also a NestedScrollingChild, so the nested scrolls it receives
 * are passed on to its own nested scrolling parent.
 */
class NestedCoordinatorLayout(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs, 0), NestedScrollingChild {

    /**
     * This is declared before the init block, so it exists when init sets the enabled flag through
     * the overridden setter.
     */
    val childHelper = NestedScrollingChildHelper(this)

    /**
     * Property initializers and init blocks run in order, so this must stay after childHelper.
     */
    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    /**
     * The flag is read from the helper, not from View's own state, to match
     * setNestedScrollingEnabled below.
     */
    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Forwards both the consumed and unconsumed deltas, so the outer parent can take what is
        // left. A null offset means the outer parent's movement is not reported back.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        val superResult = super.onStartNestedScroll(child, target, axes, type)
        // The result is true if either the behaviors or an outer parent accepts. So a scroll still
        // starts when only the outer parent wants it.
        val result = childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
        return result || superResult
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        stopNestedScroll()
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val parentConsumed = IntArray(2)
        super.onNestedPreScroll(target, dx, dy, parentConsumed, type)

        val offsetInWindow = IntArray(2)
        // The third argument is the helper's consumed slot, so offsetInWindow collects what the
        // outer parent took. For example, with dy = 30, behaviors taking 10 and the outer parent
        // taking 15, consumed[1] becomes 25.
        childHelper.dispatchNestedPreScroll(dx, dy, offsetInWindow, null)

        consumed[0] = parentConsumed[0] + offsetInWindow[0]
        consumed[1] = parentConsumed[1] + offsetInWindow[1]
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // The behaviors' fling result is dropped, and only the outer parent's answer is returned.
        super.onNestedFling(target, velocityX, velocityY, consumed)
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val superResult = super.onNestedPreFling(target, velocityX, velocityY)
        val result = childHelper.dispatchNestedPreFling(velocityX, velocityY)
        return result || superResult
    }

    /**
     * This older untyped overload repeats the typed pre-scroll summing above.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val parentConsumed = IntArray(2)
        super.onNestedPreScroll(target, dx, dy, parentConsumed)

        val offsetInWindow = IntArray(2)
        childHelper.dispatchNestedPreScroll(dx, dy, offsetInWindow, null)

        consumed[0] = parentConsumed[0] + offsetInWindow[0]
        consumed[1] = parentConsumed[1] + offsetInWindow[1]
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            null
        )
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        // The typed overload already starts the upward nested scroll. The second helper call below
        // then reports whether an outer parent is attached.
        val superResult = onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH)
        val result = childHelper.startNestedScroll(
            axes,
            ViewCompat.TYPE_TOUCH
        )
        return result || superResult
    }

    override fun onStopNestedScroll(target: View) {
        // The typed overload also stops the upward scroll.
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH)
        stopNestedScroll()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(
            axes,
            ViewCompat.TYPE_TOUCH
        )
    }

    override fun stopNestedScroll() {
        return childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }
}
