/*
 * Null-checks two view groups, naming each with the given parameter string in any failure, then
 * returns a LayoutInflater for the first one's context; the second is only checked.
 */
package app.screening;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutInflaterUtils {
    public static LayoutInflater inflaterFrom(ViewGroup viewGroup, String param1, 
            ViewGroup viewGroup2, String param2) {
        Intrinsics.checkNotNullParameter(viewGroup, param1);
        Intrinsics.checkNotNullParameter(viewGroup2, param2);
        return LayoutInflater.from(viewGroup.getContext());
    }
}
