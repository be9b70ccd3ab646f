package app.base;

import com.telmerix.activityscheduler.LoginActivity;

/**
 * Shared stateless instance. It always returns the same constant, and input that is not a String
 * fails the cast.
 */
public final class NoOpStringHandler implements eb.l_2
{
    public static final NoOpStringHandler INSTANCE = new NoOpStringHandler();
    
    @Override
    public final Object h(final Object o) {
        final String value = (String)o;
        final int resultOkCode = LoginActivity.RESULT_OK_CODE;
        return xa.f_2.a;
    }
}
