package app.base2

import androidx.fragment.app.t0_2

/**
 * Abstract base that adds nothing to t0_2; subclasses supply all behaviour.
 */
abstract class BaseStateAdapter : t0_2()
