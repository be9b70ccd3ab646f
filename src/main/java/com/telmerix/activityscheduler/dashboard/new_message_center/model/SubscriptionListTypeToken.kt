/*
 * Captures List<Subscription> at runtime so Gson deserializes each element as Subscription.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Subscription
import com.google.gson.reflect.TypeToken

class SubscriptionListTypeToken: TypeToken<List<Subscription>>()
