// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** The stand-in's data: in memory, seeded from data.json at start; saves change it (the file stays as it is). */
public final class Store {
    private final JsonObject data;
    private final Map<String, Long> lastIds = new HashMap<>();

    public Store(Path seed) throws IOException {
        JsonElement root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8));
        data = root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
    }

    /** The top-level array under key (created empty if absent). */
    public synchronized JsonArray list(String key) {
        JsonElement value = data.get(key);
        if (value == null || !value.isJsonArray()) {
            value = new JsonArray();
            data.add(key, value);
        }
        return value.getAsJsonArray();
    }

    /** The top-level object under key (created empty if absent). */
    public synchronized JsonObject obj(String key) {
        JsonElement value = data.get(key);
        if (value == null || !value.isJsonObject()) {
            value = new JsonObject();
            data.add(key, value);
        }
        return value.getAsJsonObject();
    }

    /** A new id for a row of key: one above every numeric id ("id" or "*_id" field) its rows hold. */
    public synchronized String nextId(String key) {
        long last = lastIds.computeIfAbsent(key, k -> maxId(data.get(k)));
        lastIds.put(key, last + 1);
        return Long.toString(last + 1);
    }

    private static long maxId(JsonElement value) {
        long max = 0;
        if (value == null) {
            return max;
        }
        if (value.isJsonArray()) {
            for (JsonElement row : value.getAsJsonArray()) {
                max = Math.max(max, maxId(row));
            }
        } else if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                String name = field.getKey();
                JsonElement v = field.getValue();
                if ((name.equals("id") || name.endsWith("_id")) && v.isJsonPrimitive()) {
                    try {
                        max = Math.max(max, Long.parseLong(v.getAsString().trim()));
                    } catch (NumberFormatException e) {
                        // not a numeric id
                    }
                } else if (!v.isJsonPrimitive()) {
                    max = Math.max(max, maxId(v));
                }
            }
        }
        return max;
    }
}
