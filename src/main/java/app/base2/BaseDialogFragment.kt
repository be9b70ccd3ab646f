package app.base2

import androidx.fragment.app.FragmentActivity

/**
 * Abstract base that adds nothing to FragmentActivity; subclasses supply all behaviour.
 */
abstract class BaseDialogFragment : FragmentActivity()
