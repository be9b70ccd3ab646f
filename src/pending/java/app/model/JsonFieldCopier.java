package app.model;

import app.data.PrefsStore;

import com.google.gson.h_2;
import com.google.gson.j_2;

import fb.g_2;

/**
 * Small JSON copy helper.
 */
public final class JsonFieldCopier {

    /**
     * Stores the string read from sourceFieldName as the API JWT in prefs, then returns the
     * element under targetFieldName.
     */
    public static h_2 copyJsonField(
            j_2 object,
            String sourceFieldName,
            String apiJwtValue,
            PrefsStore prefs,
            String targetFieldName) {
        h_2 payload = object.i(sourceFieldName);
        String apiJwt = payload.e();
        g_2.d(apiJwt, apiJwtValue);
        prefs.setApiJwt(apiJwt);
        return object.i(targetFieldName);
    }
}
