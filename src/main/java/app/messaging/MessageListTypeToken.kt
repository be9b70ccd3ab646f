/*
 * Captures List<Message2> as a generic type for Gson parsing.
 */
package app.messaging

import com.google.gson.reflect.TypeToken

class MessageListTypeToken : TypeToken<List<Message2>>()
