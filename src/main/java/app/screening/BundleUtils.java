/*
 * Null-checks a Bundle under the given parameter name, sets its class loader from the given class,
 * then tests for the key.
 */
package app.screening;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class BundleUtils {
    public static boolean hasBundleKey(Bundle bundle, String bundleName, Class<?> clazz, String key) {
        Intrinsics.checkNotNullParameter(bundle, bundleName);
        bundle.setClassLoader(clazz.getClassLoader());
        return bundle.containsKey(key);
    }
}
