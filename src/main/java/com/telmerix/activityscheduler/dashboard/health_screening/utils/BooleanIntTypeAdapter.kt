package com.telmerix.activityscheduler.dashboard.health_screening.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Maps Boolean to JSON 1/0 on write, and reads booleans, numbers or strings.
 */
class BooleanIntTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter?, value: Boolean?) {
        if (value == null) {
            out?.nullValue()
        } else if (value) {
            // jsonValue writes the text raw, so true goes out as the number 1, not the string "1".
            out?.jsonValue("1")
        } else {
            out?.jsonValue("0")
        }
    }

    /** Reads a JSON boolean, number or string as a Boolean; 0 and "0" are false, null is false. */
    override fun read(`in`: JsonReader?): Boolean {
        val jsonToken = `in`?.peek()
        return when (jsonToken) {
            JsonToken.BOOLEAN -> `in`!!.nextBoolean()
            JsonToken.NULL->{
                `in`!!.nextNull()
                false
            }
            JsonToken.NUMBER -> `in`!!.nextInt() != 0

            // Any string other than "0" counts as true
            JsonToken.STRING ->
                `in`!!.nextString() != "0"
            else -> throw IllegalStateException("Expected BOOLEAN or NUMBER but was $jsonToken")
        }
    }
}
