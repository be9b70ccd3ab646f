package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Subscription
import z6.a_2

/**
 * Subclass records List<Subscription> as its generic superclass argument at runtime.
 */
class MessageMetaListTypeToken: a_2<List<Subscription>>()
