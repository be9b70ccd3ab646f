package app.model;

import com.google.gson.h_2;
import com.google.gson.j_2;

import fb.g_2;

/**
 * Small JSON read helper.
 */
public final class JsonFieldReader {

    /**
     * Returns the string read from fieldName, after passing it and apiJwtValue to g_2.d.
     */
    public static String readStringField(j_2 object, String fieldName, String apiJwtValue) {
        h_2 payload = object.i(fieldName);
        String apiJwt = payload.e();
        g_2.d(apiJwt, apiJwtValue);
        return apiJwt;
    }
}
