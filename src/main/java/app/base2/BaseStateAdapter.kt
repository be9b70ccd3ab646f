package app.base2

import androidx.fragment.app.ListFragment

/**
 * Abstract base that adds nothing to ListFragment; subclasses supply all behaviour.
 */
abstract class BaseStateAdapter : ListFragment()
