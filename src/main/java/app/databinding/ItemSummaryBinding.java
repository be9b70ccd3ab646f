/*
 * Binding holder for the attendance item layout, with an icon, a label and the Attendee kept in
 * mItem. The static inflate expands that layout through the data-binding base. SimpleItemBinding
 * implements setItem and fills the two views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import attendance.Attendee;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class ItemSummaryBinding extends ViewDataBinding {
    public Attendee mItem;

    public ItemSummaryBinding(Object component, View root, int localFieldCount,
                                 ImageView icon,
                                 TextView label) {
        super(component, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setItem(Attendee item);

    public final ImageView icon;
    public final TextView label;

    public static ItemSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_attendance_item, root, attachToRoot, null);
    }

    public Attendee getItem() {
        return mItem;
    }
}
