package app.model

import com.google.gson.reflect.TypeToken

/** Token class */
class FilterListToken : TypeToken<List<SchoolYear>>()
