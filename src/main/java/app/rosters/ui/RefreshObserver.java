/*
 * Observes LiveData changes for a RosterListViewModel and answers every change by calling
 * refresh() on it. The mode only picks the type the new value is cast to: List for 0, String for 1
 * and Boolean otherwise. The value is not read after the cast.
 */
package app.rosters.ui;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// Observers
public final class RefreshObserver implements Observer {
    public final RosterListViewModel owner;
    public final int mode;

    public RefreshObserver(RosterListViewModel owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object p0) {
        // A value of the wrong type for the mode throws ClassCastException before refresh() runs,
        // while a null value passes any of the casts.
        switch (mode) {
            case 0:
                RosterListViewModel this$0 = owner;
                List value = (List) p0;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.refresh();
                break;
            case 1:
                RosterListViewModel this$1 = owner;
                String p02 = (String) (p0);
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                this$1.refresh();
                break;
            default:
                RosterListViewModel this$2 = owner;
                Boolean p03 = (Boolean) (p0);
                Intrinsics.checkNotNullParameter(this$2, "this$0");
                this$2.refresh();
        }

    }
}
