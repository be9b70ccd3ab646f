/*
 * Joins a subscription's first and last name with one space, e.g. "Ann Lee".
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import app.messaging.Subscription

object SubscriberLabel : (Subscription) -> String {
    override fun invoke(sub: Subscription): String {
        return "${sub.firstName} ${sub.lastName}"
    }
}
