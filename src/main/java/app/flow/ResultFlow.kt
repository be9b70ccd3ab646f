/*
 * Joins KCallable and Function so one type is both, returning R.
 */
package app.flow

import kotlin.reflect.KCallable

interface ResultFlow<R> : KCallable<R>, Function<R>
