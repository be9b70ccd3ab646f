// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonElement;

/** One operation. Return a Gson JsonElement (JsonObject/JsonArray) for HTTP 200, or throw Reply. */
public interface Handler {
    JsonElement handle(Call call) throws Reply;
}
