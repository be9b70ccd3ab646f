package app.base;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public class StdlibUtilsKt {
    /**
     * Returns the lesser of two values.
     */
    public static final long minOf(long a, long b) {
        return a <= b ? a : b;
    }
    /**
     * Compares two chars, optionally ignoring case.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both mappings are compared because some characters only match after upper and then lower
        // casing.
        char firstUpper = Character.toUpperCase(first);
        char secondUpper = Character.toUpperCase(second);
        return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper);
    }

    public static final void resumeWithException(
            Continuation<?> continuation, Throwable exception) {
        // Whatever is thrown here, including a failure of the continuation call itself, is
        // rethrown to the caller.
        try {
            continuation.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static Thread workerThread;

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; this never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th)
            throws T {
        throw (T) th;
    }
    public static final boolean isWhitespaceChar(char ch) {
        // isSpaceChar also accepts no-break spaces, which isWhitespace rejects.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
    public static void startCoroutine(
            Function2 suspendFunction2,
            Object r,
            Continuation completion,
            Function1 exceptionHandler,
            int i)
    {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(suspendFunction2, r, completion)), Unit.INSTANCE, null);
            return;
        } catch (Throwable th) {
            resumeWithException(completion, th);
            // resumeWithException always throws, so this line is never reached.
            throw null;
        }
    }
    /**
     * Returns a range from this value up to but not including the specified [b] value.
     *
     * If the [b] value is less than or equal to `this` value, then the returned range is empty.
     */
    public static final IntRange until(int until, int b) {
        // b - 1 would wrap around below Integer.MIN_VALUE, so that case returns the shared empty
        // range; until(0, 5) otherwise covers 0 to 4.
        if (b <= Integer.MIN_VALUE) {
            IntRange.Companion companion = IntRange.Companion;
            return companion.getEMPTY();
        }
        return new IntRange(until, b - 1);
    }
    /**
     * Clamps number into range, and an empty range throws IllegalArgumentException; 12 in 0..10
     * gives 10, -3 gives 0.
     */
    public static final int coerceIn(int number, ClosedRange range) {
        Intrinsics.checkNotNullParameter(range, "range");
        if (range instanceof ClosedFloatingPointRange) {
            Comparable value = number;
            ClosedFloatingPointRange closedRange = (ClosedFloatingPointRange) range;
            Intrinsics.checkNotNullParameter(value, "<this>");
            if (closedRange.isEmpty()) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: " + closedRange + ".");
            }
            if (closedRange.lessThanOrEquals(value, closedRange.getStart()) && !closedRange.lessThanOrEquals(closedRange.getStart(), value)) {
                value = closedRange.getStart();
            } else if (closedRange.lessThanOrEquals(closedRange.getEndInclusive(), value) && !closedRange.lessThanOrEquals(value, closedRange.getEndInclusive())) {
                value = closedRange.getEndInclusive();
            }
            return ((Number) value).intValue();
        }
        // Any other range type is cast to IntRange and throws ClassCastException if it is not one.
        IntRange intRange = (IntRange)range;
        if (intRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
        }
        if (number < intRange.getStart().intValue()) {
            return intRange.getStart();
        }
        if (number > intRange.getEndInclusive().intValue()) {
            return intRange.getEndInclusive();
        }
        return number;
    }
    /**
     * Validates that the given [radix] is a valid radix for string to number and number to string conversion.
     * @throws IllegalArgumentException if the given radix is not in the range of valid radices, 2..36.
     */
    public static final int checkRadix(int radix) {
        // Upper bound is exclusive, so 36 passes and 37 throws.
        if (!(2 <= radix && radix < 37)) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
        return radix;
    }

    public static final IntProgression downTo(int from, int to) {
        return new IntProgression(from, to, -1);
    }

    /**
     * Deletes [currFile] with its last entries, then keeps deleting the last entry of the parent
     * directory until [src] is reached. Errors are swallowed.
     */
    public static void deleteRecursively(File currFile, File src) {
        if (currFile ==null) return;
        try {
            // list() returns null for an I/O error; the resulting exception is swallowed below.
            if (currFile.isDirectory()) {
                if (currFile.list().length > 0) {
                    // The last entry is deleted first, so a directory is emptied before its own
                    // delete is tried.
                    File child = new File(currFile, currFile.list()[currFile.list().length - 1]);
                    deleteRecursively(child, src);
                }
            }
            // delete() returns false instead of throwing, for example on a non-empty directory,
            // and the walk goes on either way.
            if (currFile.delete()) {
                String path = currFile.getPath();
            }

            if (currFile != src) {
                if (currFile.getParentFile().list().length > 0) {
                    File parent = new File(currFile.getParentFile(), currFile.getParentFile().list()[currFile.getParentFile().list().length - 1]);
                    deleteRecursively(parent, src);
                }
            }
        } catch (Exception e) {
            String err= e.getMessage();
        }
    }
    public static final long mod(long a, long b) {
        long remainder = a % b;
        // A negative remainder is shifted up by b, so for positive b the result lies in 0 until b;
        // mod(-7, 3) gives -1 + 3 = 2.
        return remainder >= 0L ? remainder : remainder + b;
    }
    public static final int mod(int a, int b) {
        // Same rule for ints; a b of zero throws ArithmeticException.
        int remainder = a % b;
        return remainder >= 0 ? remainder : remainder + b;
    }
}
