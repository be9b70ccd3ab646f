package app.messages.report;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;

import nb.d0_2;
import nb.y0_2;

import pb.i_2;
import pb.j_2;
import pb.p_2;

import app.broadcast.zza;

import sb.v_2;
import sb.y_2;

public class AppUtils {
    /**
     * Bit 1 of defaultsMask resets capacity to 0, and bit 2 resets the overflow policy to SUSPEND.
     * Values -2, -1, 0 and Integer.MAX_VALUE are special. Any other value is a fixed buffer size.
     */
    public static pb.d_2 createChannel(int capacity, BufferOverflow bufferOverflow, eb.l_2 function1, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        // With -2, the buffer is one slot unless the policy is SUSPEND, in which case it takes its
        // size from pb.d_2.
        if (capacity == -2) {
            int bufferCapacity = 1;
            if (bufferOverflow == BufferOverflow.SUSPEND) {
                Objects.requireNonNull(pb.d_2.d);
                bufferCapacity = pb.d_2.a_2.b;
            }
            return new pb.c_2(bufferCapacity, bufferOverflow, null);
        }
        if (capacity == -1) {
            if (bufferOverflow == BufferOverflow.SUSPEND) {
                return new i_2(null);
            }
            // The conflated capacity (-1) accepts only SUSPEND.
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
        }
        if (capacity == 0) {
            // Capacity 0 with a drop policy gets a one-slot buffer.
            return bufferOverflow == BufferOverflow.SUSPEND ? new p_2(null) : new pb.c_2(1, bufferOverflow, null);
        }
        if (capacity == Integer.MAX_VALUE) {
            return new j_2(null);
        }
        // Capacity 1 with DROP_OLDEST is built the same way as the conflated case.
        return (capacity == 1 && bufferOverflow == BufferOverflow.DROP_OLDEST) ? new i_2(null) : new pb.c_2(capacity, bufferOverflow, null);
    }

    public static final d0_2 createScope(za.e_2 context) {
        int jobConstant = y0_2.c;
        // An element is added only when the context has none under this key. An existing one is
        // kept.
        if (context.a(y0_2.b_2.b) == null) {
            context = context.C(zza.a(null, 1, null));
        }
        return new sb.f_2(context);
    }

    /**
     * Throws IllegalStateException, not IllegalArgumentException. The message is a format string,
     * so a literal % must be written %%.
     */
    public static void checkArgument(boolean condition, String message, Object... args) {
        if (!condition) {
            throw new IllegalStateException(String.format(message, args));
        }
    }

    /**
     * Nulls sort first. The same reference, including two nulls, compares equal without calling
     * compareTo.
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

    public static final <R> Object runScoped(eb.p_2<? super d0_2, ? super za.c_2<? super R>, ? extends Object> block, za.c_2<? super R> continuation) {
        v_2 scope = new v_2<>(continuation.getContext(), continuation);
        return zza.x(scope, scope, block);
    }
    /**
     * Follows holders through c() until it reaches a ua.a_2. A null or unsupported object throws.
     */
    public static <T> T findComponent(Object obj, Class<T> cls) {
        if (obj instanceof ua.a_2) {
            return cls.cast(obj);
        }
         if (obj instanceof ua.b_2) {
            return findComponent(((ua.b_2) obj).c(), cls);
        }
        throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", obj.getClass(), ua.a_2.class, ua.b_2.class));
    }
    /**
     * Start is inclusive and end exclusive. Steps are one calendar day in the default time zone,
     * keeping the start's time of day. A start three days before the end gives 3 dates. The list
     * is empty when end is not after start.
     */
    public static List<Date> datesBetween(Date startDate, Date endDate) {

        List<Date> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        while (calendar.getTime().before(endDate)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    /**
     * Maps primitive classes to their wrappers, with void mapping to Void. Non-primitive classes
     * are returned as is.
     */
    public static final <T> Class<T> boxedClass(kb.b_2<T> kotlinClass) {
        fb.g_2.e(kotlinClass, "<this>");
        Class javaClass = ((fb.b_2) kotlinClass).a();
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
        // The narrowing is lossless because the bounds are ints and out-of-range values throw
        // first.
        return (int) getLongProperty(key, defaultValue, minValue, maxValue);
    }

    /**
     * A missing property returns the default, which is not range-checked. A value that does not
     * parse or lies outside minValue..maxValue throws IllegalStateException.
     */
    public static final long getLongProperty(String str, long defaultValue, long minValue, long maxValue) {
        String systemProperty = getSystemProperty(str);
        if (systemProperty != null) {
            Long parsed = mb.f_2.r(systemProperty);
            if (parsed != null) {
                long longValue = parsed.longValue();
                boolean inRange = false;
                if (minValue <= longValue && longValue <= maxValue) {
                    inRange = true;
                }
                if (inRange) {
                    return longValue;
                }
                throw new IllegalStateException(("System property '" + str + "' should be in range " + minValue + ".." + maxValue
                        + ", but is '" + longValue + "'").toString());
            }
            throw new IllegalStateException(("System property '" + str + "' has unrecognized value '" + systemProperty + '\'').toString());
        }
        return defaultValue;
    }

    public static final String getSystemProperty(String str) {
        int propertyConstant = y_2.a;
        String value = null;
        try {
            // A SecurityException means reading is refused, and the property is treated as
            // missing.
            value = System.getProperty(str);
        } catch (SecurityException e) {
            // reading is not permitted; treat the property as unset
        }
        return value;
    }

    public static final boolean getBooleanProperty(String str, boolean z) {
        String systemProperty = getSystemProperty(str);
        // Any value other than "true", ignoring case, reads as false.
        return systemProperty != null ? Boolean.parseBoolean(systemProperty) : z;
    }

    public static int getIntPropertyDefaulted(String str, int defaultValue, int minValue, int maxValue, int defaultsMask, Object obj) {
        int resolvedMin;
        int resolvedMax;
        // Bit 4 of defaultsMask forces the minimum to 1, and bit 8 forces the maximum to
        // Integer.MAX_VALUE.
        if ((defaultsMask & 4) != 0) {
            resolvedMin = 1;
            resolvedMax = maxValue;
        } else {
            resolvedMin = minValue;
            resolvedMax = maxValue;
        }
        return getIntProperty(str, defaultValue, resolvedMin, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : resolvedMax);
    }

    public static long getLongPropertyDefaulted(String str, long defaultValue, long minValue, long maxValue, int defaultsMask, Object obj) {
        int minDefaulted = defaultsMask & 4;
        int maxDefaulted = defaultsMask & 8;
        long longProperty = getLongProperty(str, defaultValue, minDefaulted != 0 ? 1L : minValue, maxDefaulted != 0 ? Long.MAX_VALUE : maxValue);
        return longProperty;
    }
    /**
     * Gives the capacity that holds size entries under a 0.75 load factor. For example, 12 gives
     * 17, and 0, 1 and 2 give 1, 2 and 3. Sizes of 2^30 or more give Integer.MAX_VALUE, and
     * negative sizes come back unchanged.
     */
    public static final int nextCapacity(int size) {
        if (size >= 0) {
            return size < 3 ? size + 1 : size < 1073741824 ? (int) ((size / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        else
            return size;
    }
}
