/*
 * Forwards a view click to a callback, passing the PresetSchedule bound at construction. The item
 * must be non-null when clicked, and a null callback makes the click do nothing.
 */
package app.calendar;

import android.view.View;

import app.dao.PresetSchedule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final PresetSchedule item;
    public final Function1<PresetSchedule, Unit> callback;
    public final int kind;

    @Override
    public final void onClick(View view) {
        // Both branches run the same steps, so kind does not change what a click does.
        switch (kind) {


            case 0:
                PresetSchedule item = this.item;

                Intrinsics.checkNotNullParameter(item, "$item");
                Function1<PresetSchedule, Unit> function1 = this.callback;

                if (function1 != null) {
                    function1.invoke(item);
                }
                break;
            default:
                item = this.item;
                Intrinsics.checkNotNullParameter(item, "$item");
                function1 = this.callback;
                if (function1 != null) {
                    function1.invoke(item);
                }
                break;
        }

    }


    /**
     * The int argument is stored as kind and only picks the switch branch.
     */
    public ItemClickListener(Function1<PresetSchedule, Unit> function1, PresetSchedule presetSchedule, int i) {
        this.item = presetSchedule;
        this.callback = function1;
        this.kind = i;
    }
}
