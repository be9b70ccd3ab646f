package app.recycler;

/**
 * Base of the list-row holders kept in a row's tag; viewType tells which kind of row it holds.
 */
public class RecyclerHolder {
    public final int viewType;

    public RecyclerHolder(int viewType) {
        this.viewType = viewType;
    }
}
