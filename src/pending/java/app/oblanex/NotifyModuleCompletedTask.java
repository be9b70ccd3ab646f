/*
 * Runnable that, when run, calls f on its h_2 target with the stored session id, module name and
 * the constant 4. A LocalTestingException from that call is logged through h_2.g rather than
 * passed on.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.h_2;
import com.google.android.play.core.common.LocalTestingException;

import java.util.Objects;

public final class NotifyModuleCompletedTask implements Runnable {

    public final h_2 oblaNex;
    public final int sessionId;
    public final String moduleName;

    public NotifyModuleCompletedTask(h_2 oblaNex, int sessionId, String moduleName) {
        this.oblaNex = oblaNex;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }

    @Override
    public void run() {
        h_2 oblaNex = this.oblaNex;

        int sessionId = this.sessionId;
        String moduleName = this.moduleName;
        // A null target throws NullPointerException here, before any call is made.
        Objects.requireNonNull(oblaNex);

        try {
            oblaNex.f(sessionId, moduleName, 4);
        } catch (LocalTestingException e) {
            // Only LocalTestingException is caught; any other exception still escapes run.
            h_2.g.i("notifyModuleCompleted failed", e);
        }

    }
}
