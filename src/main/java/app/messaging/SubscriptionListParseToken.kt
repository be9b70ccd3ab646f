/*
 * Captures List<Subscription> as a generic type for Gson parsing.
 */
package app.messaging

import com.google.gson.reflect.TypeToken

class SubscriptionListParseToken : TypeToken<List<Subscription>>()
