package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small JSON read helper.
 */
public final class JsonFieldReader {

    /**
     * Returns the string read from fieldName, after passing it and expressionText to Intrinsics.checkNotNullExpressionValue.
     */
    public static String readStringField(JsonObject object, String fieldName, String expressionText) {
        JsonElement payload = object.get(fieldName);
        String value = payload.getAsString();
        Intrinsics.checkNotNullExpressionValue(value, expressionText);
        return value;
    }
}
