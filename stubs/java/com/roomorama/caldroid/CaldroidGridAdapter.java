// Stand-in for Caldroid's CaldroidGridAdapter (not the library): the days of one month's grid, six
// weeks from the Sunday on or before the 1st, with the calendar's state (disabled and selected days,
// min and max date, per-day backgrounds and text colours) taken from the fragment's caldroidData.
// Subclasses draw their own cells in getView; this one draws a plain text cell built in code.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

public class CaldroidGridAdapter extends BaseAdapter {

    protected ArrayList<DateTime> datetimeList = new ArrayList<>();
    protected int month;
    protected int year;
    protected Context context;
    protected ArrayList<DateTime> disableDates;
    protected ArrayList<DateTime> selectedDates;
    protected DateTime minDateTime;
    protected DateTime maxDateTime;
    protected DateTime today;
    protected Resources resources;
    protected Map<String, Object> caldroidData;
    protected Map<String, Object> extraData;

    /** month is 1 to 12. */
    public CaldroidGridAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.extraData = extraData;
        this.resources = context.getResources();
        DateTime first = DateTime.forDateOnly(year, month, 1);
        DateTime day = first.minusDays(first.getWeekDay() - 1);
        for (int i = 0; i < 42; i++) {
            datetimeList.add(day);
            day = day.plusDays(1);
        }
        setCaldroidData(caldroidData);
    }

    /** Takes the calendar's current state (CaldroidFragment.getCaldroidData()). */
    @SuppressWarnings("unchecked")
    public void setCaldroidData(Map<String, Object> caldroidData) {
        this.caldroidData = caldroidData;
        disableDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.DISABLE_DATES);
        selectedDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.SELECTED_DATES);
        minDateTime = (DateTime) caldroidData.get(CaldroidFragment._MIN_DATE_TIME);
        maxDateTime = (DateTime) caldroidData.get(CaldroidFragment._MAX_DATE_TIME);
        today = null;
    }

    protected DateTime getToday() {
        if (today == null) {
            today = DateTime.today(TimeZone.getDefault());
        }
        return today;
    }

    /** Before the min date, after the max date, or one of the disabled days. */
    boolean isDisabled(DateTime dateTime) {
        return (minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.contains(dateTime));
    }

    /** The per-day background drawable and text colour resource set on the fragment, if any. */
    @SuppressWarnings("unchecked")
    protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
        Map<DateTime, Drawable> backgrounds = (Map<DateTime, Drawable>) caldroidData.get(CaldroidFragment._BACKGROUND_FOR_DATETIME_MAP);
        if (backgrounds != null && backgrounds.get(dateTime) != null) {
            backgroundView.setBackground(backgrounds.get(dateTime));
        }
        Map<DateTime, Integer> textColors = (Map<DateTime, Integer>) caldroidData.get(CaldroidFragment._TEXT_COLOR_FOR_DATETIME_MAP);
        if (textColors != null && textColors.get(dateTime) != null) {
            textView.setTextColor(resources.getColor(textColors.get(dateTime)));
        }
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * resources.getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        DateTime dateTime = datetimeList.get(position);
        int textColor = dateTime.getMonth() == month ? Color.BLACK : Color.GRAY;
        int background = Color.WHITE;
        if (isDisabled(dateTime)) {
            textColor = CaldroidFragment.disabledTextColor;
            background = Color.LTGRAY;
        }
        if (selectedDates != null && selectedDates.contains(dateTime)) {
            background = 0xFFA3E8F7;
        }
        cell.setTextColor(textColor);
        cell.setBackgroundColor(background);
        cell.setTypeface(null, dateTime.equals(getToday()) ? Typeface.BOLD : Typeface.NORMAL);
        cell.setText(String.valueOf(dateTime.getDay()));
        setCustomResources(dateTime, cell, cell);
        return cell;
    }
}
