/*
 * Sequence helpers that take Kotlin-style defaulted arguments. One joins the elements into a
 * string with a separator, prefix, postfix, an optional limit and a truncation marker. The other
 * copies the elements in iteration order and returns them through a read-only list wrapper.
 */
package app.util.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import text.util.MiscUtilsKt;

public final class CollectionExtensions extends SequencesBase  {

    public static String joinToString(Sequence receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask) {
        // Each set bit in mask replaces one argument with its default: 1 separator, 2 prefix, 4
        // postfix, 8 limit, 16 truncated, and 32 drops the transform.
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 16) != 0) {
            truncated = "...";
        }
        Function1 function1 = (mask & 32) != 0 ? null : transform;
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        Intrinsics.checkNotNullParameter(postfix, "postfix");
        Intrinsics.checkNotNullParameter(truncated, "truncated");
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int i = 0;
        for (Iterator iterator = receiver.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            i++;
            // The separator is written before the limit check. An element past the limit therefore
            // still adds its separator before the loop stops.
            if (i > 1) {
                sb.append(separator);
            }
            // A negative limit means no limit. For example, a limit of 2 over a, b, c appends a
            // and b, then ", " for c, then breaks with i at 3.
            if (limit < 0 || i <= limit) {
                MiscUtilsKt.appendElement(sb, element, function1);
            } else {
                break;
            }
        }
        // Continuing the example, i is 3, which is greater than 2, so the result is "a, b, ...".
        // With a limit of 0 and one element, the output is just the marker.
        if (limit >= 0 && i > limit) {
            sb.append(truncated);
        }
        sb.append(postfix);
        String sb22 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb22, "joinTo(StringBuilder(), …ed, transform).toString()");
        return sb22;
    }

    public static final <T> List<T> toList(Sequence<? extends T> $this$toList) {
        ArrayList arr = new ArrayList();
        Iterator<? extends T> it = $this$toList.iterator();
        while (it.hasNext()) {
            T next = it.next();
            arr.add(next);
        }
        // The elements are gathered in iteration order first, and then the list is wrapped.
        return MiscUtilsKt.toReadOnlyList(arr);
    }



}
