package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.SubscriptionActivity
import z6.a_2

/**
 * Subclass records List<SubscriptionActivity> as its generic superclass argument at runtime.
 */
class ItemListTypeToken : a_2<List<SubscriptionActivity>>()
