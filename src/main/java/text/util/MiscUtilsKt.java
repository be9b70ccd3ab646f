/*
 * Static helpers in the style of the Kotlin runtime: collection builders, appending to an
 * Appendable, phone-number checks and coroutine plumbing. Most methods stand alone. appendElement
 * relies on sneakyThrow to pass on whatever the Appendable throws, and toReadOnlyList builds its
 * one-element case with singletonList2.
 */
package text.util;

import android.util.Patterns;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlinx.coroutines.internal.DispatchedContinuation;

public class MiscUtilsKt {

    public static final void addSuppressedThrowable(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable is given
        // itself, so self-suppression is skipped rather than failing.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    public static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) {
        try {
            // A transform takes precedence. Without one, null and CharSequence values go to
            // append(CharSequence), where null becomes "null" under the Appendable contract.
            // Characters go in as a single char, and anything else goes through String.valueOf, so
            // the Integer 5 appends "5".
            if (transform != null) {
                appendable.append(transform.invoke(element));
            } else {
                boolean isCharSequence = true;
                if (!(element == null ? true : element instanceof CharSequence)) {
                    if (element instanceof Character) {
                        appendable.append(((Character) element).charValue());
                        return;
                    }
                    isCharSequence = false;
                }
                if (isCharSequence) {
                    appendable.append((CharSequence) element);
                } else {
                    appendable.append(String.valueOf(element));
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including a checked IOException from the Appendable, propagates
            // unchanged and is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static final <T> ArrayList<T> newArrayList(T... elements) {
        // Both cases return a new, mutable ArrayList that the caller owns.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
    }

    // Keeps only digits and a leading plus sign
    public static String normalizePhoneNumber(String phoneNumber) {
        // The lookbehind removes every "+" that has any character before it in the input. So "+1
        // (23) 4+5" becomes "+12345", while " +1" becomes "1" because its "+" follows a space.
        return phoneNumber.replaceAll("[^0-9\\+]|(?<=.)\\+", "");
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An empty list gives -1.
        return list.size() - 1;
    }

    public static final <T> CancellableContinuationImpl<T> getOrCreateCancellableContinuation(Continuation<? super T> delegate) {
        // A delegate that is not a DispatchedContinuation always gets a new continuation with 1. A
        // dispatched one reuses its existing continuation only when resetStateReusable() returns true, and
        // otherwise gets a new one with 2.
        if (!(delegate instanceof DispatchedContinuation)) {
            return new CancellableContinuationImpl<>(delegate, 1);
        }
        CancellableContinuationImpl continuation = ((DispatchedContinuation) delegate).claimReusableCancellableContinuation$kotlinx_coroutines_core();
        if (continuation != null) {
            // A claimed continuation whose state cannot be reset is dropped in favor of a new one.
            if (!continuation.resetStateReusable()) {
                continuation = null;
            }
            if (continuation != null) {
                return continuation;
            }
        }
        return new CancellableContinuationImpl<>(delegate, 2);
    }

    public static final <T> List<T> singletonList2(T element) {
        // Collections.singletonList never returns null, so the check always passes and the list is
        // immutable.
        List<T> singletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    public static final <T> List<T> listOfArray(T... elements) {
        // Empty varargs share EmptyList.INSTANCE instead of wrapping an empty array.
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    public static final <T> List<T> toReadOnlyList(List<? extends T> list) {
        int size = list.size();
        // Size 0 returns the shared EmptyList.INSTANCE, and size 1 a new singleton. Larger lists come
        // back as the same instance, not copied.
        return (List<T>) (size != 0 ? size != 1 ? list : singletonList2(list.get(0)) : EmptyList.INSTANCE);
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // matches() requires the whole string to fit Patterns.PHONE, so a number with surrounding
        // words returns false.
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }

    public static final <T, V> Object withContextAndCall(CoroutineContext context, V value, Object contextElement,
            Function2<? super V, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
        // Installs the context element on the current thread. The finally block restores the
        // previous state even if the block throws.
        Object previousState = ThreadContextKt.updateThreadContext(context, contextElement);
        Object result;
        try {
            // The wrapper reports the given context and forwards each resumption straight to
            // completion.
            Continuation<T> stackFrameContinuation = new Continuation<T>() {
                @Override public CoroutineContext getContext() { return context; }
                @Override public void resumeWith(Object result) { completion.resumeWith(result); }
            };
            // Checks that block takes two arguments before the raw cast.
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
            result = ((Function2) block).invoke(value, stackFrameContinuation);
        } finally {
            ThreadContextKt.restoreThreadContext(context, previousState);
        }
        // COROUTINE_SUSPENDED is passed back to the caller as is, and completion is later resumed
        // through the wrapper.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(completion, "frame");
        }
        return result;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so any throwable is thrown as is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(x)" even though the
        // method never returns.
        throw (T) thrown;
    }
}
