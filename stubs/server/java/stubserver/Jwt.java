// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HS256 JSON web tokens, signed with a secret made for this run; tokens live for one day. */
public final class Jwt {
    private static final long LIFETIME_SECONDS = 24 * 60 * 60;
    private static final byte[] SECRET = new byte[32];
    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private Jwt() {
    }

    /** A signed token of these claims, with fresh iat and exp. */
    public static String issue(JsonObject claims) {
        JsonObject body = claims.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        body.addProperty("iat", now);
        body.addProperty("exp", now + LIFETIME_SECONDS);
        String head = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String signed = head + "." + encode(body.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + encode(sign(signed));
    }

    /** The claims of a token signed by this run and not expired, else null. */
    public static JsonObject verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] given = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(given, sign(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonElement body = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (!body.isJsonObject()) {
                return null;
            }
            JsonObject claims = body.getAsJsonObject();
            if (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
                return null;
            }
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
