// Stand-in for Caldroid's CaldroidFragment (not the library), an androidx DialogFragment built in
// code: a month title between two arrow buttons, the weekday names and a 7-column GridView of the
// month's days whose cells the adapter of getNewDatesGridAdapter draws. Arguments: "month" (1 to 12),
// "year", "enableClickOnDisabledDates". The arrows change the month; a tap on a day goes to the
// CaldroidListener. Disabled days, the selected day, min/max dates and per-day backgrounds are kept
// here and handed to the adapter through getCaldroidData(); refreshView() redraws the grid.
package com.roomorama.caldroid;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends DialogFragment {

    /** Text colour of disabled days. */
    public static int disabledTextColor = Color.GRAY;
    /** Background resource of disabled days; -1: none set. */
    public static int disabledBackgroundDrawable = -1;

    // keys of getCaldroidData()
    static final String DISABLE_DATES = "disableDates";
    static final String SELECTED_DATES = "selectedDates";
    static final String _MIN_DATE_TIME = "_minDateTime";
    static final String _MAX_DATE_TIME = "_maxDateTime";
    static final String _BACKGROUND_FOR_DATETIME_MAP = "_backgroundForDateTimeMap";
    static final String _TEXT_COLOR_FOR_DATETIME_MAP = "_textColorForDateTimeMap";

    protected int month = -1;
    protected int year = -1;
    protected ArrayList<DateTime> disableDates = new ArrayList<>();
    protected ArrayList<DateTime> selectedDates = new ArrayList<>();
    protected DateTime minDateTime;
    protected DateTime maxDateTime;
    protected HashMap<DateTime, Drawable> backgroundForDateTimeMap = new HashMap<>();
    protected HashMap<DateTime, Integer> textColorForDateTimeMap = new HashMap<>();
    protected Map<String, Object> extraData = new HashMap<>();
    protected boolean enableClickOnDisabledDates;

    private CaldroidListener caldroidListener;
    private Button leftArrowButton;
    private Button rightArrowButton;
    private TextView monthTitleTextView;
    private GridView dateGridView;
    private CaldroidGridAdapter adapter;

    /** The adapter that draws the days of a month (month 1 to 12); subclasses give their own. */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    /** The calendar's state, for the adapters. */
    public Map<String, Object> getCaldroidData() {
        Map<String, Object> data = new HashMap<>();
        data.put(DISABLE_DATES, disableDates);
        data.put(SELECTED_DATES, selectedDates);
        data.put(_MIN_DATE_TIME, minDateTime);
        data.put(_MAX_DATE_TIME, maxDateTime);
        data.put(_BACKGROUND_FOR_DATETIME_MAP, backgroundForDateTimeMap);
        data.put(_TEXT_COLOR_FOR_DATETIME_MAP, textColorForDateTimeMap);
        return data;
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    public Button getRightArrowButton() {
        return rightArrowButton;
    }

    public void setSelectedDate(Date date) {
        selectedDates.clear();
        selectedDates.add(toDateTime(date));
    }

    public void setMinDate(Date minDate) {
        minDateTime = minDate == null ? null : toDateTime(minDate);
    }

    public void setMaxDate(Date maxDate) {
        maxDateTime = maxDate == null ? null : toDateTime(maxDate);
    }

    public void setDisableDates(List<Date> dates) {
        disableDates.clear();
        for (Date date : dates) {
            disableDates.add(toDateTime(date));
        }
    }

    public void clearDisableDates() {
        disableDates.clear();
    }

    public void setBackgroundDrawableForDates(Map<Date, Drawable> backgroundForDateMap) {
        for (Map.Entry<Date, Drawable> entry : backgroundForDateMap.entrySet()) {
            backgroundForDateTimeMap.put(toDateTime(entry.getKey()), entry.getValue());
        }
    }

    /** Redraws the grid with the current state. */
    public void refreshView() {
        if (adapter == null) {
            return;
        }
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(toDate(DateTime.forDateOnly(year, month, 1))).toUpperCase(Locale.getDefault()));
        adapter.setCaldroidData(getCaldroidData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (month == -1) {
            Calendar now = Calendar.getInstance();
            month = args != null ? args.getInt("month", now.get(Calendar.MONTH) + 1) : now.get(Calendar.MONTH) + 1;
            year = args != null ? args.getInt("year", now.get(Calendar.YEAR)) : now.get(Calendar.YEAR);
        }
        enableClickOnDisabledDates = args != null && args.getBoolean("enableClickOnDisabledDates", false);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        int arrowSize = (int) (44 * getResources().getDisplayMetrics().density);
        leftArrowButton = new Button(getActivity());
        leftArrowButton.setText("<");
        leftArrowButton.setOnClickListener(v -> showMonth(-1));
        monthTitleTextView = new TextView(getActivity());
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextColor(Color.BLACK);
        monthTitleTextView.setTextSize(21);
        rightArrowButton = new Button(getActivity());
        rightArrowButton.setText(">");
        rightArrowButton.setOnClickListener(v -> showMonth(1));
        header.addView(leftArrowButton, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrowButton, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(getActivity());
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.GRAY);
            name.setText(names[day].toUpperCase(Locale.getDefault()));
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekdays);

        dateGridView = new GridView(getActivity()) {
            // all six weeks, also inside a parent that measures its children unbounded
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        dateGridView.setNumColumns(7);
        dateGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        dateGridView.setOnItemClickListener((parent, view, position, id) -> {
            DateTime dateTime = adapter.datetimeList.get(position);
            if (caldroidListener != null && (enableClickOnDisabledDates || !adapter.isDisabled(dateTime))) {
                caldroidListener.onSelectDate(toDate(dateTime), view);
            }
        });
        root.addView(dateGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMonth(0);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    /** Shows the month moved by the given number of months and tells the listener. */
    private void showMonth(int by) {
        DateTime first = DateTime.forDateOnly(year, month, 1);
        first = by < 0 ? first.minusDays(1) : first.plusDays(by > 0 ? first.getNumDaysInMonth() : 0);
        month = first.getMonth();
        year = first.getYear();
        adapter = getNewDatesGridAdapter(month, year);
        dateGridView.setAdapter(adapter);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    static DateTime toDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DateTime.forDateOnly(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    static Date toDate(DateTime dateTime) {
        return new GregorianCalendar(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay()).getTime();
    }
}
