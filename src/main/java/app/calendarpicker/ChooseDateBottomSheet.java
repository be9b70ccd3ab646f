/*
 * Bottom-sheet date picker that shows a CustomCalendarFragment below close and today buttons and
 * reports the outcome through a DateCallback. Callers set the public fields before the view is
 * created. calendar chooses the month shown first and the selected date, and the optional hooks
 * observe month changes and date taps and limit what the today button may pick. Tapping a date or
 * the today button, or closing or cancelling the sheet, notifies the listener and then removes the
 * sheet.
 */
package app.calendarpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import app.calendar2.CustomCalendarFragment;
import app.dashboard.listeners.DialogShowListener;
import app.dialog.DateCallback;
import app.dialog.TriFunction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.telmerix.activityscheduler.R;

import java.util.Calendar;
import java.util.Date;

public class ChooseDateBottomSheet extends BottomSheetDialogFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Receives onDatePicked or onClose. It may be null, and the sheet still closes in that case.
     */
    public DateCallback listener;

    /**
     * Sets the month shown first and the selected date. If it is left null, it becomes the current
     * time when the view is created.
     */
    public Calendar calendar;

    /**
     * Called with the month and year the calendar moved to, plus the calendar fragment, so the
     * caller can adjust that fragment.
     */
    public TriFunction<Integer, Integer, CustomCalendarFragment, Void> onChangeMonthListener;

    public TriFunction<Date, View, Void, Void> onSelectDateListener;

    /**
     * The today button applies it to today's date with two null arguments. A null filter lets
     * today through.
     */
    public TriFunction<Date, Void, Void, Boolean> dateFilter;

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling, by back press or outside tap, sends onClose and then dismisses, so the sheet
        // is removed as well as closed.
        super.onCancel(dialog);

        if(ChooseDateBottomSheet.this.listener != null)
        {
            listener.onClose();
        }
        ChooseDateBottomSheet.this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setOnShowListener(new DialogShowListener(this));
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(calendar == null)
            calendar = Calendar.getInstance();

        View view = inflater.inflate(R.layout.fragment_publicschedulechoosedate, null);
        Button closeButton = (Button) view.findViewById(R.id.fragment_publicschedulechoosedate_close);
        Button todayButton = (Button) view.findViewById(R.id.fragment_publicschedulechoosedate_today);

        // The close button gets DEFAULT_MODE. The today button gets 1, which is simply a
        // non-default mode.
        closeButton.setOnClickListener(new CalendarButtonClickListener(this, ChooseDateBottomSheet.DEFAULT_MODE));

        todayButton.setOnClickListener(new CalendarButtonClickListener(this, 1));

        final CustomCalendarFragment calendarFragment = new CustomCalendarFragment();
        Bundle args = new Bundle();
        // Calendar.MONTH counts from zero, so for March (2) the month argument is 3.
        args.putInt("month", calendar.get(Calendar.MONTH) + 1);
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putBoolean("enableClickOnDisabledDates", false);
        args.putBoolean("squareTextViewCell", false);

        calendarFragment.setArguments(args);
        calendarFragment.setSelectedDate(calendar.getTime());

        final CaldroidListener calendarListener = new CaldroidListener()
        {
            @Override
            public void onSelectDate(Date date, View view) {
                // onSelectDateListener runs only inside this check, so it is skipped whenever
                // listener is null, and it runs before onDatePicked. The sheet is removed either
                // way.
                if (ChooseDateBottomSheet.this.listener != null)
                {
                    if(onSelectDateListener != null)
                    {
                        onSelectDateListener.apply(date, view, null);
                    }
                    listener.onDatePicked(date);
                }
                FragmentManager manager = getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.remove(ChooseDateBottomSheet.this);
                fragmentTransaction.commit();
            }

            @Override
            public void onChangeMonth(int month, int year)
            {
                if(onChangeMonthListener != null)
                {
                    onChangeMonthListener.apply(month, year, calendarFragment);
                }
            }

            @Override
            public void onCaldroidViewCreated()
            {
                Button leftArrowButton = calendarFragment.getLeftArrowButton();
                Button rightArrowButton = calendarFragment.getRightArrowButton();
                if(leftArrowButton != null & rightArrowButton != null)
                {
                    leftArrowButton.setBackgroundResource(R.drawable.ic_caldroid_left);
                    rightArrowButton.setBackgroundResource(R.drawable.ic_caldroid_right);
                }
            }
        };

        calendarFragment.setCaldroidListener(calendarListener);

        // The child fragment manager nests the calendar in the layout's calendar container.
        // replace swaps out any calendar already there when the view is rebuilt.
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_publicschedulechoosedate_calendar, calendarFragment, null);
        fragmentTransaction.commit();

        return view;
    }
}
