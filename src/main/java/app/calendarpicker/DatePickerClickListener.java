/*
 * Opens the calendar when the date label is tapped. Phones get a bottom sheet slid into the
 * fragment's bottom frame while the overlay dims; tablets get a dialog. Both pickers receive the
 * fragment's own selectedDate Calendar and a CalendarCallback bound to this listener, which later
 * reads fragment, dateText and overlay from it.
 */
package app.calendarpicker;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

public class DatePickerClickListener implements View.OnClickListener {
    public final ScoreByDateFragment fragment;
    public final TextView dateText;
    public final View overlay;

    public DatePickerClickListener(ScoreByDateFragment fragment, TextView dateText, View overlay) {
        this.fragment = fragment;
        this.dateText = dateText;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        CalendarCallback callback = new CalendarCallback(this);
        // phones show the calendar in a bottom frame, tablets in a dialog
        if (!fragment.getResources().getBoolean(R.bool.isTablet)) {
            // Posted to run after this click returns. The fade keeps its end state, so the overlay
            // stays dimmed until CalendarCallback clears its animation.
            new Handler().post(new FadeInRunnable(this));
            ChooseDateBottomSheet sheet = new ChooseDateBottomSheet();
            ScoreByDateFragment host = fragment;
            sheet.calendar = host.selectedDate;
            sheet.listener = callback;
            FragmentManager fm = host.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            // replace rather than add, so a second tap swaps out any sheet already in the frame
            // under the same tag.
            ft.replace(R.id.fragment_score_by_date_bottom_frame, sheet, "calendarFragment");
            ft.commit();
            return;
        }
        ChooseDateDialogFragment dialog = new ChooseDateDialogFragment();
        ScoreByDateFragment host = fragment;
        dialog.calendar = host.selectedDate;
        dialog.listener = callback;
        dialog.show(host.getFragmentManager(), "calendarFragment");
    }
}
