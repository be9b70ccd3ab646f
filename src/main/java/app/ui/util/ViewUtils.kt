package app.ui.util

import android.view.View

/**
 * Shows a view, or takes it out of the layout.
 */
object ViewUtils {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
