/*
 * Captures the same List<Subscription> type as SubscriptionListParseToken.
 */
package app.messaging

import com.google.gson.reflect.TypeToken

class SubscriptionListToken : TypeToken<List<Subscription>>()
