/*
 * Cancels a queued Runnable: dispose passes the stored Runnable g to removeCallbacks on the
 * HandlerContext's h field.
 */
package ob;

import kotlinx.coroutines.android.HandlerContext;

import nb.m0_2;

public final class c_2 implements m0_2 {
    public final HandlerContext b;
    public final Runnable g;

    public c_2(HandlerContext b, Runnable g) {
        this.b = b;
        this.g = g;
    }

    @Override
    public void dispose() {
        this.b.h.removeCallbacks(this.g);
    }
}
