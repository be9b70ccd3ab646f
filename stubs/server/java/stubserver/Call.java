// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One request: the operation name, its params, the store and who sent it. */
public final class Call {
    public final String resource;
    public final JsonObject params;
    public final Store store;
    /** User part of a valid Basic header, else null. */
    public final String basicUser;
    /** Claims of a valid Bearer JWT, else null. */
    public final JsonObject jwt;

    Call(String resource, JsonObject params, Store store, String basicUser, JsonObject jwt) {
        this.resource = resource;
        this.params = params == null ? new JsonObject() : params;
        this.store = store;
        this.basicUser = basicUser;
        this.jwt = jwt;
    }

    /** A param as a string: "" when absent or JSON null; nested arrays and objects as their JSON text. */
    public String p(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The JWT claims, or 401 {code:401, error:{mob_code:401, mob_message:"Not authorized"}}. */
    public JsonObject requireJwt() throws Reply {
        if (jwt == null) {
            throw Reply.error(401, "Not authorized");
        }
        return jwt;
    }

    /** JWT-family success: {code:200, access_token:<rolled token of the same claims>, data}. */
    public JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        if (jwt != null) {
            JsonObject claims = jwt.deepCopy();
            claims.remove("iat");
            claims.remove("exp");
            reply.addProperty("access_token", Jwt.issue(claims));
        } else {
            reply.addProperty("access_token", "");
        }
        reply.add("data", data);
        return reply;
    }
}
