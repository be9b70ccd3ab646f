/*
 * Dialog button handler that re-enables a menu item and closes the dialog. Id 0 and every other id
 * do the same thing, and the pressed button is never read, so attaching it to any button of the
 * dialog gives the same result.
 */
package app.screening;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import kotlin.jvm.internal.Intrinsics;

// switchId selects which handler body runs.
public final class MenuItemClickListener implements DialogInterface.OnClickListener {
    public final int switchId;
    public final MenuItem item;

    /**
     * The id only selects between two identical branches; any int works.
     */
    public MenuItemClickListener(MenuItem menuItem, int switchId) {
        this.switchId = switchId;
        item = menuItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (switchId) {
            case 0:
                MenuItem menuItem = item;
                int DEFAULT_VALUE = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(menuItem, "$item");
                menuItem.setEnabled(true);
                dialog.dismiss();
                return;
            default:
                MenuItem menuItem2 = item;
                int DEFAULT_VALUE2 = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(menuItem2, "$item");
                menuItem2.setEnabled(true);
                dialog.dismiss();
                return;
        }
    }
}
