/*
 * Reacts to changes in string LiveData by asking the owning ScreeningDataViewModel to recompute
 * its search-ready state. One instance is made per watched field, and kind tells them apart. Every
 * branch of onChanged runs the same cast and the same updateSearchReady call, so the new string
 * itself is never read.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class DataObserver implements androidx.lifecycle.Observer {
    /**
     * Picks a branch in onChanged, but values 0 to 5 and any other value all lead to the same
     * call.
     */
    public final int kind;
    public final ScreeningDataViewModel owner;

    @Override
    public final void onChanged(Object v) {
        switch (kind) {
            case 0: {
                ScreeningDataViewModel this$0 = owner;
                // The cast throws ClassCastException if the LiveData emits something other than a
                // String; a null value passes through.
                String it = (String) v;
                // Throws NullPointerException when the observer was built with a null owner.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            case 1: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            case 2: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            case 3: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            case 4: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            case 5: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
                return;
            }
            default: {
                ScreeningDataViewModel this$0 = owner;
                String it = (String) v;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.updateSearchReady();
            }
        }
    }

    public DataObserver(ScreeningDataViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
