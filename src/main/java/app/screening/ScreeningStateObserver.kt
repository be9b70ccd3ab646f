package app.screening

import androidx.lifecycle.Observer

/**
 * Keeps the filter screen's stored-session value observed while the screen shows; the value itself
 * is read through the view model's mapped flags.
 */
object ScreeningStateObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
    }
}
