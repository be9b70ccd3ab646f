@file:JvmName("FragmentExtensions")

package util

import androidx.fragment.app.Fragment

/** A form field of the fragment lost focus: the soft keyboard goes away. */
fun onFieldFocusLost(fragment: Fragment) = fragment.hideKeyboard()
