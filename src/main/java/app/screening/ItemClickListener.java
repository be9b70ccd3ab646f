/*
 * Click listener for a list row that passes the row's Person id to an optional callback; both
 * variants behave the same.
 */
package app.screening;

import android.view.View;

import app.model.Person;

@SuppressWarnings("rawtypes")
public final class ItemClickListener implements View.OnClickListener {

    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;
    public final Person item;

    public ItemClickListener(kotlin.jvm.functions.Function1 callback, Person item, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {

        switch (variant) {
            case 0:
                {
                    kotlin.jvm.functions.Function1 callback = this.callback;
                    Person item = this.item;
                    // A null callback makes the click a no-op. The item is only read when a
                    // callback exists, and it must then be non-null.
                    if (callback != null) callback.invoke(item.getId());
                    return;
                }

            default:
                {
                    kotlin.jvm.functions.Function1 callback = this.callback;
                    Person item = this.item;
                    if (callback != null) callback.invoke(item.getId());
                    return;
                }
        }
    }
}
