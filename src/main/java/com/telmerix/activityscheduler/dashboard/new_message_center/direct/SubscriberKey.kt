/*
 * Builds the activity-gender-level key: ids 3, 1 and 2 give "3-1-2".
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import app.messaging.Subscription

object SubscriberKey : (Subscription) -> String {
    override fun invoke(sub: Subscription): String {
        return "${sub.activityId}-${sub.genderId}-${sub.levelId}"

    }

}
