/*
 * A dialog button labelled "Send" that passes its callback to DialogFactory.ButtonConfig.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import app.rating.DialogFactory

class SendOption(callback: (String, AlertDialog) -> Unit):
    DialogFactory.ButtonConfig("Send", callback)
