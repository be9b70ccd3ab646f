package app.base2

import androidx.fragment.app.o_2

/**
 * Abstract base that adds nothing to o_2; subclasses supply all behaviour.
 */
abstract class BaseDialogFragment : o_2()
