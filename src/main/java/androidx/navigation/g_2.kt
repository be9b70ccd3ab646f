/*
 * Shares a one-element Bundle parameter-type array and a cache of Methods keyed by NavArgs class.
 */
package androidx.navigation

import android.os.Bundle
import java.lang.reflect.Method
import androidx.collection.ArrayMap
import kotlin.reflect.KClass

object g_2{
    val methodSignature = arrayOf(Bundle::class.java)
    val methodMap = ArrayMap<KClass<out NavArgs>, Method>()
}
