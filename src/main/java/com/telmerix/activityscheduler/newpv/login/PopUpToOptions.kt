/*
 * Makes popUpTo also remove the target destination itself from the back stack.
 */
package com.telmerix.activityscheduler.newpv.login

import androidx.navigation.PopUpToBuilder

val PopUpToOptions: PopUpToBuilder.() -> Unit = {
    inclusive = true
}
