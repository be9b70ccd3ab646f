/*
 * Chooses a Random implementation by Android SDK level, which is read reflectively.
 */
package db

import android.os.Build.VERSION_CODES
import app.random.ThreadLocalRandomImpl
import base.RandomSourceBase
import random.ThreadLocalRandomProvider
import kotlin.random.Random

open class RandomFactory : RandomSourceBase() {

    override fun createRandom(): Random {
        val currentApi = BuildVersion.sdkInt
        // Levels below N (API 24) get ThreadLocalRandomImpl; N and above, or an unknown (null)
        // level, get ThreadLocalRandomProvider.
        return if (currentApi != null && currentApi < VERSION_CODES.N) {
            ThreadLocalRandomImpl()
        } else {
            ThreadLocalRandomProvider()
        }
    }

    // Android SDK level read reflectively; null off Android or when not positive
    object BuildVersion {
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null] as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
