/*
 * Static helpers with no shared state. They build kotlinx coroutine channels and scopes, and read
 * bounded system properties. They also resolve Hilt components and list days between two dates.
 * Others box primitive classes and size hash-based collections. Methods that take a defaultsMask
 * treat set bits as "use the default for this argument", then delegate to the plain variant.
 */
package app.messages.report;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;

public class AppUtils {
    /**
     * capacity uses the kotlinx Channel codes: -2 buffered, -1 conflated, 0 rendezvous,
     * Integer.MAX_VALUE unlimited; any other value is a fixed buffer size.
     */
    public static Channel createChannel(int capacity, BufferOverflow bufferOverflow, kotlin.jvm.functions.Function1 function1, int defaultsMask) {
        // Bit 1 resets capacity to rendezvous and bit 2 resets the overflow policy to SUSPEND.
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        // With -2, the buffer is one slot unless the policy is SUSPEND, in which case it takes its
        // size from Channel.Factory.
        if (capacity == -2) {
            int bufferCapacity = 1;
            if (bufferOverflow == BufferOverflow.SUSPEND) {
                Objects.requireNonNull(Channel.Factory);
                bufferCapacity = Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();
            }
            return ChannelKt.Channel(bufferCapacity, bufferOverflow, null);
        }
        if (capacity == -1) {
            if (bufferOverflow == BufferOverflow.SUSPEND) {
                return new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, null);
            }
            // Conflated combined with a dropping policy is rejected.
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
        }
        if (capacity == 0) {
            // A rendezvous channel with a dropping policy becomes a one-slot buffered channel with
            // that policy.
            return bufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, null) : ChannelKt.Channel(1, bufferOverflow, null);
        }
        if (capacity == Integer.MAX_VALUE) {
            return new BufferedChannel(Integer.MAX_VALUE, null);
        }
        // One slot with DROP_OLDEST behaves as conflated, so it gets the conflated implementation.
        return (capacity == 1 && bufferOverflow == BufferOverflow.DROP_OLDEST) ? new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, null) : ChannelKt.Channel(capacity, bufferOverflow, null);
    }

    public static final CoroutineScope createScope(kotlin.coroutines.CoroutineContext context) {
        // A context without a Job gets a new parentless Job, so the scope can be cancelled as a
        // whole.
        if (context.get(Job.Key) == null) {
            context = context.plus(JobKt.Job((Job) null));
        }
        return new ContextScope(context);
    }

    public static void checkArgument(boolean condition, String message, Object... args) {
        if (!condition) {
            // The message is formatted only on failure, and the exception type is
            // IllegalStateException.
            throw new IllegalStateException(String.format(message, args));
        }
    }

    /**
     * Nulls sort before any value; the same reference, including two nulls, compares equal without
     * calling compareTo.
     */
    public static final <T extends Comparable<?>> int compareNullable(T first, T second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable) first).compareTo(second);
    }

    public static final <R> Object runScoped(kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super R>, ? extends Object> block, kotlin.coroutines.Continuation<? super R> continuation) {
        // The block runs in a ScopeCoroutine that shares the caller's context.
        // startUndispatchedOrReturn starts it at once on the current thread and returns its result
        // or the suspension marker.
        ScopeCoroutine scope = new ScopeCoroutine<>(continuation.getContext(), continuation);
        return UndispatchedKt.startUndispatchedOrReturn(scope, scope, block);
    }
    /**
     * Follows holders through generatedComponent() until it reaches a GeneratedComponent. A null or unsupported object throws.
     */
    public static <T> T findComponent(Object obj, Class<T> cls) {
        if (obj instanceof dagger.hilt.internal.GeneratedComponent) {
            return cls.cast(obj);
        }
         if (obj instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // Holders may nest; each generatedComponent() result is checked again until a
            // component is found.
            return findComponent(((dagger.hilt.internal.GeneratedComponentManager<?>) obj).generatedComponent(), cls);
        }
        throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", obj.getClass(), dagger.hilt.internal.GeneratedComponent.class, dagger.hilt.internal.GeneratedComponentManager.class));
    }
    /**
     * Start is inclusive and end exclusive, stepping one calendar day at a time and keeping
     * start's time of day. Midnight of day 1 to midnight of day 3 gives days 1 and 2. A start that
     * is not before end gives an empty list.
     */
    public static List<Date> datesBetween(Date startDate, Date endDate) {

        List<Date> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        while (calendar.getTime().before(endDate)) {
            datesInRange.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    public static final <T> Class<T> boxedClass(kotlin.reflect.KClass<T> kotlinClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kotlinClass, "<this>");
        // The cast assumes the KClass implementation is class based, as the standard Kotlin
        // reflection classes are.
        Class javaClass = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) kotlinClass).getJClass();
        // Reference types are returned as they are; primitives are swapped for their wrapper class
        // by name.
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        String name = javaClass.getName();
        switch (name) {
            case "long":
                javaClass = Long.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "double":
                javaClass = Double.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;

            default:
                break;
        }
        return javaClass;
    }

    public static final int getIntProperty(String key, int defaultValue, int minValue, int maxValue) {
        // The long result fits in an int because the bounds are ints and out-of-range values
        // throw.
        return (int) getLongProperty(key, defaultValue, minValue, maxValue);
    }

    public static final long getLongProperty(String key, long defaultValue, long minValue, long maxValue) {
        String systemProperty = getSystemProperty(key);
        // An unset property yields the default. A value that is set but not numeric, or outside
        // [min, max], throws instead of falling back: with bounds 1..10, "20" throws.
        if (systemProperty != null) {
            Long parsed = kotlin.text.StringsKt.toLongOrNull(systemProperty);
            if (parsed != null) {
                long longValue = parsed.longValue();
                boolean inRange = false;
                if (minValue <= longValue && longValue <= maxValue) {
                    inRange = true;
                }
                if (inRange) {
                    return longValue;
                }
                throw new IllegalStateException(("System property '" + key + "' should be in range " + minValue + ".." + maxValue
                        + ", but is '" + longValue + "'").toString());
            }
            throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + systemProperty + '\'').toString());
        }
        return defaultValue;
    }

    public static final String getSystemProperty(String key) {
        String value = null;
        try {
            value = System.getProperty(key);
        } catch (SecurityException e) {
            // reading is not permitted; treat the property as unset
        }
        return value;
    }

    public static final boolean getBooleanProperty(String key, boolean defaultValue) {
        String systemProperty = getSystemProperty(key);
        // Boolean.parseBoolean returns true only for "true" in any case; any other set value gives
        // false.
        return systemProperty != null ? Boolean.parseBoolean(systemProperty) : defaultValue;
    }

    public static int getIntPropertyDefaulted(String key, int defaultValue, int minValue, int maxValue, int defaultsMask, Object obj) {
        int resolvedMin;
        int resolvedMax;
        // Bit 4 replaces the minimum with 1 and bit 8 replaces the maximum with Integer.MAX_VALUE;
        // obj is not read.
        if ((defaultsMask & 4) != 0) {
            resolvedMin = 1;
            resolvedMax = maxValue;
        } else {
            resolvedMin = minValue;
            resolvedMax = maxValue;
        }
        return getIntProperty(key, defaultValue, resolvedMin, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : resolvedMax);
    }

    public static long getLongPropertyDefaulted(String key, long defaultValue, long minValue, long maxValue, int defaultsMask, Object obj) {
        // Same masks as the int variant: bit 4 sets the minimum to 1 and bit 8 sets the maximum to
        // Long.MAX_VALUE.
        int minDefaulted = defaultsMask & 4;
        int maxDefaulted = defaultsMask & 8;
        return getLongProperty(key, defaultValue, minDefaulted != 0 ? 1L : minValue, maxDefaulted != 0 ? Long.MAX_VALUE : maxValue);
    }
    /**
     * Gives a hash-table capacity that holds size entries under a 0.75 load factor. Sizes below 3
     * get size + 1. Size 6 gives (int)(6 / 0.75 + 1) = 9. Sizes from 2^30 up saturate at
     * Integer.MAX_VALUE, and negatives come back unchanged.
     */
    public static final int nextCapacity(int size) {
        if (size >= 0) {
            return size < 3 ? size + 1 : size < 1073741824 ? (int) ((size / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        else
            return size;
    }
}
