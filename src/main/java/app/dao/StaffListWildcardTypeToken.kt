/*
 * Names a reusable type token for List<Staff>.
 */
package app.dao

import com.google.gson.reflect.TypeToken

/**
 * The subclass holds the type argument, which Gson reads through .type.
 */
class StaffListWildcardTypeToken : TypeToken<List<Staff>>()
