package zentetec.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

import app.calendarpicker.ChooseDateDialogFragment;
import app.dialog.DateCallback;
import app.prefs.PublicSettings;

/**
 * The public schedule's date dialog (tablets): as ZenteTecDatePickerSheet, in a dialog.
 */
public class ZenteTecDatePickerFragment extends ChooseDateDialogFragment {
    public DateCallback dateSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PublicSettings publicSettings = new PublicSettings(getActivity());
        calendar = Calendar.getInstance();
        if (publicSettings.getFilterSelectedDate() != null) {
            calendar.setTime(publicSettings.getFilterSelectedDate());
        }
        listener = new DateCallback() {
            @Override
            public void onDatePicked(Date date) {
                publicSettings.setFilterSelectedDate(date);
                publicSettings.editor.commit();
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDatePicked(date);
                }
            }

            @Override
            public void onClose() {
                if (dateSelectedListener != null) {
                    dateSelectedListener.onClose();
                }
            }
        };
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
