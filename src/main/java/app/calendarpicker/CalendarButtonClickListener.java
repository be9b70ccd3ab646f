/*
 * Handles clicks on both buttons of the date bottom sheet, and mode picks the behaviour.
 * DEFAULT_MODE tells the listener the sheet closed. Any other mode picks today's date. Both paths
 * remove the sheet through a fragment transaction on its fragment manager instead of calling
 * dismiss().
 */
package app.calendarpicker;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.joda.time.LocalDate;

public final class CalendarButtonClickListener implements View.OnClickListener {
    /**
     * DEFAULT_MODE selects the close action, and every other value selects the today action,
     * including the 1 that ChooseDateBottomSheet passes.
     */
    public final int mode;
    public final ChooseDateBottomSheet fragment;

    public CalendarButtonClickListener(ChooseDateBottomSheet fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case ChooseDateBottomSheet.DEFAULT_MODE: {
                // close button
                ChooseDateBottomSheet sheet = this.fragment;
                if (sheet.listener != null) {
                    sheet.listener.onClose();
                }

                FragmentManager manager = sheet.getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.remove(sheet);
                fragmentTransaction.commit();
                break;
            }
            default: {
                // today button
                ChooseDateBottomSheet sheet = this.fragment;
                LocalDate today = new LocalDate();

                // Today is picked only when no filter is set or the filter accepts it. If the
                // filter rejects it, no callback fires and the sheet stays open.
                if (sheet.dateFilter == null || sheet.dateFilter.apply(today.toDate(), null, null).booleanValue()) {
                    if (sheet.listener != null) {
                        sheet.listener.onDatePicked(today.toDate());
                    }

                    FragmentManager m = sheet.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = m.beginTransaction();
                    fragmentTransaction.remove(sheet);
                    fragmentTransaction.commit();
                }
            }
        }

    }
}
