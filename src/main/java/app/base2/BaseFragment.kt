/*
 * Abstract base adding nothing to Fragment; subclasses supply all behaviour.
 */
package app.base2

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
