/*
 * Reports the result of a complete-update request to its s6.f_2 callback, replacing the base
 * class's zzb.
 */
package app.update;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.install.InstallException;

public final class CompleteUpdateCallback extends UpdateCallback {
    public CompleteUpdateCallback(AppUpdateManager2 appUpdateManager, s6.f_2 callback) {
        super(appUpdateManager, new TaskLogger("OnCompleteUpdateCallback", 10), callback);
    }

    @Override
    public final void zzb(Bundle bundle) throws RemoteException {
        this.manager.connection.c(this.callback);
        this.logger.info("onCompleteUpdate");
        // A missing error.code reads as -2, so only an explicit 0 counts as success; any other
        // code goes to callback.a inside an InstallException.
        if (bundle.getInt("error.code", -2) != 0) {
            this.callback.a(new InstallException(bundle.getInt("error.code", -2)));
        } else {
            this.callback.b(null);
        }
    }
}
