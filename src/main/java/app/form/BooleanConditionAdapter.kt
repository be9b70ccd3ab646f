package app.form

import androidx.core.splashscreen.SplashScreen

/**
 * Evaluates the lambda on every call to shouldKeepOnScreen(), so the answer follows the current state.
 */
class BooleanConditionAdapter(val condition: () -> Boolean) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = condition()
}
