/*
 * Singleton that turns a service IBinder into a g_2 handle for the app update service.
 */
package app.update;

import android.os.IBinder;
import android.os.IInterface;

public final class AppUpdateServiceConverter implements p6.e_2 {

    public static final AppUpdateServiceConverter INSTANCE = new AppUpdateServiceConverter();

    @Override
    public final Object zza(IBinder iBinder) {
        // The value of this static field is read but not used
        int ignored = p6.o_2.b;
        com.google.android.play.core.internal.g_2 service;
        if (iBinder == null) {
            service = null;
        } else {
            // A binder in the same process may already implement g_2 and is returned as it is;
            // otherwise the binder is wrapped in a new f_2. A null binder yields null.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            service = localInterface instanceof com.google.android.play.core.internal.g_2
                    ? (com.google.android.play.core.internal.g_2) localInterface
                    : new com.google.android.play.core.internal.f_2(iBinder);
        }
        return service;
    }
}
