/*
 * Sets all four navigation transitions, enter, exit, pop-enter and pop-exit, to the default
 * animator resources; LoginNavOptions applies it.
 */
package com.telmerix.activityscheduler.newpv.login

import androidx.navigation.AnimBuilder

import com.telmerix.activityscheduler.R

val NavAnimOptions: AnimBuilder.() -> Unit = {
    enter = R.animator.nav_default_enter_anim
    exit = R.animator.nav_default_exit_anim
    popEnter = R.animator.nav_default_pop_enter_anim
    popExit = R.animator.nav_default_pop_exit_anim
}
