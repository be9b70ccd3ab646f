package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2
import z6.a_2

/**
 * Subclass records List<Message2> as its generic superclass argument at runtime.
 */
class MessageListCopyTypeToken : a_2<List<Message2>>()
