/*
 * Recycler holder for express ads that carries no view references.
 */
package app.ads;

import app.recycler.RecyclerHolder;

public class ExpressAdHolder extends RecyclerHolder {
    public ExpressAdHolder() {
        // Same view type value as the other ad holders.
        super(1);
    }
}
