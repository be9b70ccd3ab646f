package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small JSON read helper.
 */
public final class JsonFieldReader {

    /**
     * Returns the string read from fieldName, after passing it and apiJwtValue to Intrinsics.checkNotNullExpressionValue.
     */
    public static String readStringField(JsonObject object, String fieldName, String apiJwtValue) {
        JsonElement payload = object.get(fieldName);
        String apiJwt = payload.getAsString();
        Intrinsics.checkNotNullExpressionValue(apiJwt, apiJwtValue);
        return apiJwt;
    }
}
