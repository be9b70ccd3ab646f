/*
 * Runnable that shows or hides a RostersFragment's toggle switch and its status label together, so
 * that any code taking a Runnable can set their visibility at a later moment.
 */
package app.rosters.ui;

import android.view.View;

import com.telmerix.activityscheduler.newpv.rosters.RostersFragment;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityRunnable implements Runnable {
    public final RostersFragment fragment;
    public final int mode;

    public VisibilityRunnable(RostersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 0 shows the toggle switch and its label. Any other mode makes both INVISIBLE,
        // which keeps their layout space, unlike GONE.
        switch (mode) {
            case 0:
                RostersFragment this$0 = fragment;

                // The binding is read when run() executes, not when the runnable is built, so it
                // acts on whatever views the fragment holds at that moment.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.binding.switchView.setVisibility(View.VISIBLE);
                this$0.binding.statusView.setVisibility(View.VISIBLE);

                break;

            default:
                this$0 = fragment;

                Intrinsics.checkNotNullParameter(this$0, "this$0");

                this$0.binding.switchView.setVisibility(View.INVISIBLE);

                this$0.binding.statusView.setVisibility(View.INVISIBLE);
        }

    }
}
