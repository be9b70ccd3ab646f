/*
 * Captures List<SubscriptionActivity> at runtime so Gson can build typed element lists.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.SubscriptionActivity
import com.google.gson.reflect.TypeToken

class SubscriptionActivityListTypeToken : TypeToken<List<SubscriptionActivity>>()
