package app.ui.util

import android.view.View

/**
 * Lets a scrolling view drive the collapsing app bar, or stops it (the view itself stays shown).
 */
object ViewUtils {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(view, visible)
    }
}
