package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import app.rating.DialogFactory

class SendOption(callback: (Any, AlertDialog) -> Unit):
    DialogFactory.ButtonConfig("Send", callback)
