/*
 * Base listener for update-service replies that holds the manager, the logger and the s6.f_2
 * callback. Its h and zzb pass that callback to manager.connection.c and log, without ever
 * completing it; CompleteUpdateCallback overrides zzb to deliver a result.
 */
package app.update;

import android.os.Bundle;
import android.os.RemoteException;

public class UpdateCallback extends com.google.android.play.core.internal.h_2 {
    public final TaskLogger logger;
    public final s6.f_2 callback;
    public final AppUpdateManager2 manager;


    public UpdateCallback(AppUpdateManager2 updateManager, TaskLogger logger, s6.f_2 callback) {
        this.manager = updateManager;
        this.logger = logger;
        this.callback = callback;
    }

    @Override
    public void h(Bundle bundle) throws RemoteException {
        this.manager.connection.c(this.callback);
        this.logger.info("onRequestInfo");
    }

    @Override
    public void zzb(Bundle bundle) throws RemoteException {
        this.manager.connection.c(this.callback);
        this.logger.info("onCompleteUpdate");
    }
}
