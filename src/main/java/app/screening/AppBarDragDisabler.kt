/*
 * Drag callback that rejects every drag, so an AppBarLayout cannot be dragged.
 */
package app.screening

import com.google.android.material.appbar.AppBarLayout

class AppBarDragDisabler : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout) = false
}
