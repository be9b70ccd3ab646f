package androidx.navigation

import android.os.Bundle
import java.lang.reflect.Method

object g_2{
    /**
     * Parameter-type array for a reflective lookup of a method taking one Bundle.
     */
    val a = arrayOf(Bundle::class.java)
    val b = r.a_2<kb.b_2<out e_2>, Method>()
}
