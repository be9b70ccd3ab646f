package zentetec.datepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

import app.calendarpicker.ChooseDateBottomSheet;
import app.dashboard.listeners.DialogShowListener;
import app.dialog.DateCallback;
import app.prefs.PublicSettings;

/**
 * The public schedule's date sheet (phones): opens on the week's start date; a picked day becomes
 * the schedule's filter date (the week is loaded from it) and is reported to dateSelectedListener.
 * Swiping the sheet away closes it.
 */
public class ZenteTecDatePickerSheet extends ChooseDateBottomSheet {
    public DateCallback dateSelectedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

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
