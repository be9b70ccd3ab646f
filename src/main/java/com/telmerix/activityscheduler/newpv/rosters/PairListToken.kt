/*
 * Gson type token that keeps the generic type needed to deserialize a list of string pairs.
 */
package com.telmerix.activityscheduler.newpv.rosters

import com.google.gson.reflect.TypeToken

class PairListToken : TypeToken<List<Pair<String, String>>>()
