/*
 * Shared Kotlin function object that accepts a String and returns Unit without any other effect.
 */
package app.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpStringHandler implements Function1
{
    public static final NoOpStringHandler INSTANCE = new NoOpStringHandler();
    
    @Override
    public final Object invoke(final Object o) {
        // A non-String argument makes the cast throw ClassCastException; null passes.
        final String value = (String)o;
        return Unit.INSTANCE;
    }
}
