@file:JvmName("FragmentTransactions")

package dispatch

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** A new transaction of this manager that plays the given enter, exit and back-stack animations. */
fun FragmentManager.beginAnimatedTransaction(enter: Int, exit: Int, popEnter: Int, popExit: Int): FragmentTransaction =
    beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
