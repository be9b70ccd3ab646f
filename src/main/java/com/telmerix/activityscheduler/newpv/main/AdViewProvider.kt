package com.telmerix.activityscheduler.newpv.main

import android.view.ViewGroup

/**
 * A screen that has a place for the dashboard ad.
 */
interface AdViewProvider {
    fun getAdView(): ViewGroup
}
