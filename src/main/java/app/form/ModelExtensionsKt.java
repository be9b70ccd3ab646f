/*
 * Reads a Boolean LiveData's current value, failing Kotlin's null check with the given message
 * when empty, and returns it unboxed.
 */
package app.form;

import app.prefs.UserSettings;
import kotlin.jvm.internal.Intrinsics;

public final class ModelExtensionsKt {
    public static final boolean requireBoolean(androidx.lifecycle.LiveData<Boolean> userSettings, String message) {
        Boolean value = userSettings.getValue();
        Intrinsics.checkNotNullExpressionValue(value, message);
        return value.booleanValue();
    }
}
