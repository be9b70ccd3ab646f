package app.form

import k1.c_2

/**
 * Evaluates the lambda on every call to a(), so the answer follows the current state.
 */
class BooleanConditionAdapter(val condition: () -> Boolean) : c_2.c_3 {
    override fun a(): Boolean = condition()
}
