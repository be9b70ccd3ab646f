/*
 * Reads a string from one field of a JSON object, stores it as the API JWT in the preferences
 * store, then returns the raw element of a second field.
 */
package app.model;

import app.data.PrefsStore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small JSON copy helper.
 */
public final class JsonFieldCopier {

    public static JsonElement copyJsonField(
            JsonObject object,
            String sourceFieldName,
            String expressionText,
            PrefsStore prefs,
            String targetFieldName) {
        // Gson returns null for a missing field, so getAsString then fails before anything is
        // stored.
        JsonElement payload = object.get(sourceFieldName);
        String apiJwt = payload.getAsString();
        Intrinsics.checkNotNullExpressionValue(apiJwt, expressionText);
        prefs.setApiJwt(apiJwt);
        // The target field is read only after the JWT is saved.
        return object.get(targetFieldName);
    }
}
