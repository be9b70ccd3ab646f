/*
 * Observes either a list of entries (kind 0) or a single screening entry (any other kind) and, in
 * both cases, ignores the value and asks the owning view model to refresh.
 */
package app.form;

import androidx.lifecycle.Observer;

import app.model.ScreeningEntry;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RefreshObserver implements Observer {
    public final int kind;
    public final ScreeningDetailViewModel owner;

    public RefreshObserver(ScreeningDetailViewModel screeningDetailViewModel, int kind) {
        this.kind = kind;
        this.owner = screeningDetailViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ScreeningDetailViewModel listOwner = this.owner;
                // The cast still runs, so a value of the wrong type fails with ClassCastException
                // before refresh is called; a null passes.
                List entries = (List) obj;
                Intrinsics.checkNotNullParameter(listOwner, "this$0");
                listOwner.refresh();
                return;
            default:
                ScreeningDetailViewModel entryOwner = this.owner;
                ScreeningEntry entry = (ScreeningEntry) obj;
                Intrinsics.checkNotNullParameter(entryOwner, "this$0");
                entryOwner.refresh();
                return;
        }
    }
}
