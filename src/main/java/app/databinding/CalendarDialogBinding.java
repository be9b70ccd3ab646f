/*
 * Abstract data-binding base for a date-picker dialog layout. It keeps final references to a
 * calendar view and two Material buttons, one for cancel and one for confirm. Its static inflate
 * helper expands the newpv_date_picker_dialog_fragment layout through
 * ViewDataBinding.inflateInternal, which lets the data-binding library build the matching concrete
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CalendarDialogBinding extends ViewDataBinding {


    public CalendarDialogBinding(Object bindingComponent, View root,
            int localFieldCount, CalendarView calendarView,
            MaterialButton btnCancel, TextView descTv,
            MaterialButton doneButton) {
        super(bindingComponent, root, localFieldCount);
        this.calendarView = calendarView;
        this.cancelButton = btnCancel;
        this.confirmButton = doneButton;
    }

    public final CalendarView calendarView;
    public final MaterialButton cancelButton;
    public final MaterialButton confirmButton;

    public static final int layoutId = 0;

    /**
     * attachToRoot decides whether the inflated view is added to root; no binding component object
     * is passed.
     */
    public static CalendarDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_date_picker_dialog_fragment, root, attachToRoot, null);
    }
}
