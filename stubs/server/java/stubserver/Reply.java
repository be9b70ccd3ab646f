// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A reply other than the handler's normal 200 answer: an HTTP status with a JSON body. */
public final class Reply extends Exception {
    private static final long serialVersionUID = 1L;
    public final int status;
    public final JsonElement body;

    public Reply(int status, JsonElement body) {
        super(status + ": " + body);
        this.status = status;
        this.body = body;
    }

    /** JWT-family failure: {code, error:{mob_code, mob_message}}. */
    public static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("mob_code", status);
        error.addProperty("mob_message", message);
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.add("error", error);
        return new Reply(status, body);
    }
}
