/*
 * Draws each day cell of a Caldroid month grid from a custom layout and styles it in layers. Text
 * starts black and turns gray for days outside the shown month. Dates before minDateTime, after
 * maxDateTime or in disableDates get disabled styling, then selection is applied, then today's
 * border. After the day number is set, setCustomResources overlays any per-date image and text
 * color supplied through caldroidData, and the saved padding is put back last.
 */
package app.calendar2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.telmerix.activityscheduler.R;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.Map;

public class CustomCalendarGridAdapter extends CaldroidGridAdapter {

    public CustomCalendarGridAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    /**
     * Later steps override earlier ones, so the order of the checks below decides which style a
     * date shows when it falls into more than one case.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView = convertView;
        // For reuse
        if (convertView == null) {
            // use caldroid_custom_cell.xml
            cellView = inflater.inflate(R.layout.caldroid_custom_cell, null);
        }
        // Keep the padding; the background changes below may reset it
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();
        TextView textView = (TextView) cellView.findViewById(R.id.caldroid_custom_cell_tv1);
        // Black is set first because a recycled cell may still carry the gray or disabled color of
        // the date it showed before.
        textView.setTextColor(Color.BLACK);
        // Position indexes datetimeList, which can hold days of other months; the month check
        // below grays those out.
        DateTime dateTime = this.datetimeList.get(position);
        Resources resources = context.getResources();
        // Gray out dates outside the current month
        if (dateTime.getMonth() != month) {
            textView.setTextColor(resources
                    .getColor(com.caldroid.R.color.caldroid_darker_gray));
        }
        // The two flags record that the date is neither disabled nor selected, and only when both
        // are true does the plain or today background get applied.
        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;
        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates
                .indexOf(dateTime) != -1)) {
            textView.setTextColor(CaldroidFragment.disabledTextColor);
            // When disabledBackgroundDrawable is -1, the library's disable_cell drawable is used
            // instead of a custom one.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.disable_cell);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }
            // A disabled date that is also today gets the red-border gray background, replacing
            // the disabled background set just above.
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.red_border_gray_bg);
            }
        } else {
            shouldResetDiabledView = true;
        }
        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            // Selection is checked after the disabled branch, so a date that is both disabled and
            // selected ends with the sky blue background and black text.
            cellView.setBackgroundColor(resources
                    .getColor(com.caldroid.R.color.caldroid_sky_blue));
            textView.setTextColor(Color.BLACK);
        } else {
            shouldResetSelectedView = true;
        }
        // For example, if today is selected, shouldResetSelectedView stays false, so the cell
        // keeps the sky blue background and gets no red border.
        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.red_border);
            } else {
                cellView.setBackgroundResource(com.caldroid.R.drawable.cell_bg);
            }
        }
        // The day of the month is shown without padding, so the 7th reads "7".
        textView.setText("" + dateTime.getDay());
        // Set custom color if required
        setCustomResources(dateTime, cellView, textView);
        cellView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);
        return cellView;
    }

    /**
     * Reads per-date drawables and text colors from caldroidData under the
     * _backgroundForDateTimeMap and _textColorForDateTimeMap keys. When a map is missing, or a
     * date has no entry, the styling from getView stays.
     */
    @Override
    public void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
        HashMap<DateTime, Drawable> backgroundForDateTimeMap = (HashMap<DateTime, Drawable>)
                caldroidData.get("_backgroundForDateTimeMap");
        ImageView img = (ImageView) backgroundView.findViewById(R.id.caldroid_custom_cell_iv1);
        // Cleared first so a recycled cell does not keep the previous date's image when this date
        // has none.
        img.setImageDrawable(null);
        if (backgroundForDateTimeMap != null) {
            Drawable backgroundDrawable = backgroundForDateTimeMap.get(dateTime);
            if (backgroundDrawable != null) {
                img.setImageDrawable(backgroundDrawable);
            }
        }

        // Apply text color
        HashMap<DateTime, Integer> textColorForDateTimeMap = (HashMap<DateTime, Integer>)
                caldroidData.get("_textColorForDateTimeMap");
        if (textColorForDateTimeMap != null) {
            Integer textColor = textColorForDateTimeMap.get(dateTime);
            if (textColor != null) {
                // The stored Integer is used as a color resource id and resolved before it is set,
                // not as a raw color value.
                textView.setTextColor(resources.getColor(textColor));
            }
        }


    }
}
