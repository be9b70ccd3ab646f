package com.telmerix.activityscheduler.service

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

abstract class ASMobileBaseService(context: Context) {

    /**
     * The queue is created on first access only, from the application context.
     */
    private val requestQueue: RequestQueue by lazy {
        // applicationContext keeps you from leaking the Activity or BroadcastReceiver if someone passes one in.
        Volley.newRequestQueue(context.applicationContext)
    }

}
