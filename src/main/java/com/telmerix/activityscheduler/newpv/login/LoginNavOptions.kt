/*
 * Navigation options that apply the NavAnimOptions animations and then pop back to mainFragment,
 * inclusively, through PopUpToOptions.
 */
package com.telmerix.activityscheduler.newpv.login

import androidx.navigation.NavOptionsBuilder

import com.telmerix.activityscheduler.R

val LoginNavOptions: NavOptionsBuilder.() -> Unit = {
    anim(NavAnimOptions)

    popUpTo(R.id.mainFragment, PopUpToOptions)
}
