/*
 * Kotlin function object for health-screening replies. jsonMapper maps a JSON array to an
 * ApiResponse carrying a list of the health-screening element type, and a JSON object to one
 * carrying a ScreeningSetting. Both are parsed with BooleanIntTypeAdapter registered for Boolean
 * and boolean. passThrough takes an ApiResponse and returns Unit.
 */
package app.base;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.telmerix.activityscheduler.dashboard.health_screening.utils.BooleanIntTypeAdapter;

import app.net.json.ApiResponse;
import app.data.HealthScreeningListType;
import app.model.ScreeningSetting;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two shared instances. Type 0 returns a constant; any other type maps JSON to an ApiResponse.
 */
public final class ResponseMapper implements Function1
{
    public static final ResponseMapper passThrough = new ResponseMapper(0);
    public static final ResponseMapper jsonMapper = new ResponseMapper(1);
    public final int type;
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.type) {
            case 0: {
                // The argument must be an ApiResponse, or the cast throws. The result is Unit
                // whatever code it holds.
                final ApiResponse result = (ApiResponse)o;
                final int code = result.getCode();
                return Unit.INSTANCE;
            }
            default: {
                final JsonElement element = (JsonElement)o;
                ApiResponse result;
                if (element instanceof JsonArray) {
                    final JsonArray array = element.getAsJsonArray();
                    final GsonBuilder builder = new GsonBuilder();
                    // Gson looks up adapters by exact type, so the wrapper and the primitive
                    // boolean each need their own registration to cover both kinds of field.
                    builder.registerTypeAdapter(Boolean.class, new BooleanIntTypeAdapter());
                    builder.registerTypeAdapter(boolean.class, new BooleanIntTypeAdapter());
                    final List list = (List)builder.create().fromJson(array, new HealthScreeningListType().getType());
                    result = new ApiResponse(true, 0, "", list);
                }
                else if (element instanceof JsonObject) {
                    final JsonObject object = element.getAsJsonObject();
                    final GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Boolean.class, new BooleanIntTypeAdapter());
                    builder.registerTypeAdapter(boolean.class, new BooleanIntTypeAdapter());
                    final Object parsed = builder.create().fromJson(object, ScreeningSetting.class);
                    final ScreeningSetting setting = (ScreeningSetting)Primitives.wrap(ScreeningSetting.class).cast(parsed);
                    result = new ApiResponse(true, 0, "", setting);
                }
                else {
                    // JSON null or a primitive reaches this branch. For example, the string "ok"
                    // gives ApiResponse(false, 500, "Server Error", null).
                    result = new ApiResponse(false, 500, "Server Error", null);
                }
                return result;
            }
        }
    }
    
    /**
     * The constructor is public, so instances with other type values can exist, and all of them
     * take the JSON-mapping branch.
     */
    public ResponseMapper(final int type) {
        this.type = type;
    }
}
