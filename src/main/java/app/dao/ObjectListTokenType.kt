/*
 * Names a reusable List<Any> type token.
 */
package app.dao

import com.google.gson.reflect.TypeToken

/**
 * Subclassing captures the type argument, which Gson reads through .type.
 */
class ObjectListTokenType : TypeToken<List<Any>>()
