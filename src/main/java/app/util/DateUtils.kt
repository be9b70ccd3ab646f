/*
 * Unrelated top-level helpers: day lists between dates, a lifecycle scope accessor, string
 * interleaving, primitive-to-wrapper class mapping, a null check and a Play Core update manager
 * factory. JvmName makes Java callers reach them as static methods of DateUtils, and only
 * getDatesRange calls another helper.
 */
@file:JvmName("DateUtils")

package app.util

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Play Core builds its update manager once; later calls reuse it and ignore the context they pass.
 */
fun getAppComponent(context: Context): AppUpdateManager {
    return AppUpdateManagerFactory.create(context)
}

/**
 * Returns one Calendar per day strictly between the dates, each the start time plus i days. For
 * Jan 1 00:00 to Jan 4 00:00, num_days is 3 and the list holds Jan 2 and Jan 3. With under two
 * whole days, or an end before the start, it is empty.
 */
fun getDatesInRange(startDate: Date, endDate: Date): List<Calendar> {
    val startCal = Calendar.getInstance()
    startCal.time = startDate
    val endCal = Calendar.getInstance()
    endCal.time = endDate
    val num_days = TimeUnit.MILLISECONDS.toDays(endCal.timeInMillis - startCal.timeInMillis)
    val foo = ArrayList<Calendar>()

    for (i in 1 until num_days) {
        val newDate = startCal.clone()
        foo.add(newDate as Calendar)
        newDate.add(Calendar.DATE, i.toInt())
    }
    return foo
}

/**
 * The earlier date always goes first, so either call order gives the same list.
 */
fun Calendar.getDatesRange(toCalendar: Calendar): List<Calendar> {
    return if (toCalendar.before(this)) {
        getDatesInRange(toCalendar.time, this.time)
    } else {
        getDatesInRange(this.time, toCalendar.time)
    }
}

fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope {
    return lifecycle.coroutineScope
}

/**
 * left must be as long as right or one longer, or this throws; "ace" and "bd" give "abcde".
 */
public fun interleave(left: String, right: String): String {

    val diff = left.length - right.length

    if ((diff < 0) || (diff > 1)) {
        throw IllegalArgumentException("Invalid input received")
    }

    val interleaved = StringBuilder(left.length + right.length)

    for ((index, charLeft) in left.withIndex()) {
        interleaved.append(charLeft)
        if (right.length > index)
            interleaved.append(right[index])
    }

    return interleaved.toString()
}

/**
 * int maps to Integer and void to Void; a non-primitive class comes back unchanged.
 */
fun <T> wrapPrimitiveClass(c: Class<T>): Class<T> {
    return if (c == Int::class.java) Int::class.javaObjectType as Class<T>
    else if (c == Float::class.java) Float::class.javaObjectType as Class<T>
    else if (c == Byte::class.java) Byte::class.javaObjectType as Class<T>
    else if (c == Double::class.java) Double::class.javaObjectType as Class<T>
    else if (c == Long::class.java) Long::class.javaObjectType as Class<T>
    else if (c == Char::class.java) Char::class.javaObjectType as Class<T>
    else if (c == Boolean::class.java) Boolean::class.javaObjectType as Class<T>
    else if (c == Short::class.java) Short::class.javaObjectType as Class<T>
    else if (c == Void.TYPE) Void::class.java as Class<T> else c
}

/**
 * Returns reference if it is non-null and throws NullPointerException with the message otherwise;
 * a non-String errorMessage fails the cast with ClassCastException.
 */
fun checkNotNull(reference: Any?, errorMessage: Any?): Any? {
    return Objects.requireNonNull(reference, errorMessage as String?)
}
