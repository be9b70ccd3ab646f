/*
 * Dialog form of the date picker: it uses the same layout with close and today buttons and a
 * CustomCalendarFragment, and reports through a DateCallback. calendar must be set before the view
 * is created, because it supplies the shown month and selected date and has no fallback. Unlike
 * the bottom sheet it has no date filter and no month or selection hooks, and the today button
 * picks the current time without any check.
 */
package app.calendarpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.calendar2.CustomCalendarFragment;
import app.dialog.DateCallback;

import com.roomorama.caldroid.CaldroidListener;
import com.telmerix.activityscheduler.R;

import java.util.Calendar;
import java.util.Date;

public class ChooseDateDialogFragment extends DialogFragment
{
    public DateCallback listener;

    public Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Dialog dialog = this.getDialog();
        // Window.requestFeature must run before the dialog's content is set, which DialogFragment
        // does after onCreateView returns, so the title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_publicschedulechoosedate, null);
        Button closeButton = (Button) view.findViewById(R.id.fragment_publicschedulechoosedate_close);
        Button todayButton = (Button) view.findViewById(R.id.fragment_publicschedulechoosedate_today);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChooseDateDialogFragment.this.listener != null) {
                    listener.onClose();
                }
                // The close button uses dismiss(), while the today and date-tap paths remove the
                // fragment through a transaction.
                dismiss();
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Today is the current date and time from Calendar, not midnight, and it is passed
                // to the listener unchanged.
                Calendar todayCalendar = Calendar.getInstance();
                if(ChooseDateDialogFragment.this.listener != null)
                {
                    listener.onDatePicked(todayCalendar.getTime());
                }

                FragmentManager manager = getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.remove(ChooseDateDialogFragment.this);
                fragmentTransaction.commit();
            }
        });

        final CustomCalendarFragment calendarFragment = new CustomCalendarFragment();
        Bundle args = new Bundle();
        // Calendar.MONTH counts from zero, so December (11) is sent as month 12.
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
                // The fragment is removed even when no listener is set, so tapping a date always
                // closes the picker.
                if (ChooseDateDialogFragment.this.listener != null)
                {
                    listener.onDatePicked(date);
                }
                FragmentManager manager = getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.remove(ChooseDateDialogFragment.this);
                fragmentTransaction.commit();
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

        // The child fragment manager keeps the calendar scoped to this dialog, and replace places
        // it in the layout's calendar container.
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_publicschedulechoosedate_calendar, calendarFragment, null);
        fragmentTransaction.commit();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Only the default dismissal handling runs, and onCancel is not overridden. A back press
        // or outside tap therefore sends the listener no onClose.
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // show commits a fragment transaction, which would throw once the manager has saved its
        // state. In that case the call is dropped and no dialog appears.
        if(manager.isStateSaved() == false)
        {
            super.show(manager, tag);
        }
    }
}
