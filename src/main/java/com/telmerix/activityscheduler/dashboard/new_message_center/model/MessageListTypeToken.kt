/*
 * Gives Gson the generic List<Message2> type for deserializing message lists.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2
import com.google.gson.reflect.TypeToken

class MessageListTypeToken : TypeToken<List<Message2>>()
