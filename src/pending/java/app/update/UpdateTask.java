/*
 * Runs one of two remote calls on the update service when a() is invoked, chosen by the
 * constructor that built the task. The first s6.f_2 goes to p6.a_2. The second is handed to the
 * reply listener, and it is also the one failed when a RemoteException occurs.
 */
package app.update;

import android.os.RemoteException;

public final class UpdateTask extends p6.a_2 {
    public final int mode;
    public final AppUpdateManager2 manager;
    public final String packageName;
    public final s6.f_2 callback;

    /**
     * Putting the String before the second callback selects mode 0, the update-info request;
     * swapping the last two arguments selects mode 1.
     */
    public UpdateTask(AppUpdateManager2 updateManager, s6.f_2 callback, String packageName, s6.f_2 callback2) {
        super(callback);
        mode = 0;
        this.manager = updateManager;
        this.packageName = packageName;
        this.callback = callback2;
    }

    public UpdateTask(AppUpdateManager2 updateManager, s6.f_2 callback, s6.f_2 callback2, String packageName) {
        super(callback);
        mode = 1;
        this.manager = updateManager;
        this.callback = callback2;
        this.packageName = packageName;
    }

    @Override
    public final void a() {
        // mode is only ever set to 0 or 1, so default handles the complete-update call.
        switch (mode) {
            case 0:
                try {
                    AppUpdateManager2 manager = this.manager;
                    ((com.google.android.play.core.internal.g_2) manager.connection.n).j(manager.appPackageName, AppUpdateManager2.requestInfoExtras(manager, packageName), new ActivityViewModel2(manager, callback, packageName));
                    return;
                } catch (RemoteException e) {
                    AppUpdateManager2.logger.g(e, "requestUpdateInfo(%s)", packageName);
                    callback.a(new RuntimeException(e));
                    return;
                }
            default:
                try {
                    // This call sends manager2.appPackageName with fixed extras, so packageName
                    // appears only in the log message.
                    AppUpdateManager2 manager2 = this.manager;
                    ((com.google.android.play.core.internal.g_2) manager2.connection.n).p(manager2.appPackageName, AppUpdateManager2.completeUpdateExtras(), new CompleteUpdateCallback(manager2, this.callback));
                    return;
                } catch (RemoteException e2) {
                    // A remote failure is logged and turned into a RuntimeException for
                    // callback.a, so no exception leaves a().
                    AppUpdateManager2.logger.g(e2, "completeUpdate(%s)", this.packageName);
                    callback.a(new RuntimeException(e2));
                    return;
                }
        }
    }
}
