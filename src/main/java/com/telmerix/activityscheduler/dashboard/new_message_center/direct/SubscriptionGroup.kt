/*
 * Serializable, kept named group of subscriptions, identified by id, name and type.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import androidx.annotation.Keep
import app.messaging.Subscription
import java.io.Serializable

@Keep
data class SubscriptionGroup(
    var id: String,
    var name: String,
    var type: String,
    var subscribers: List<Subscription>
) : Serializable
