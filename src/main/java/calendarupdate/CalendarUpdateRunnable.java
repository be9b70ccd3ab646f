package calendarupdate;

import android.graphics.drawable.Drawable;

import app.calendar2.CustomCalendarFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Applies a month's result on the UI thread: the days without attendance stay disabled and the
 * days with an absence get their background, then the calendar is redrawn.
 */
public final class CalendarUpdateRunnable implements Runnable {
    public final CustomCalendarFragment calendar;
    public final ArrayList<Date> disabledDates;
    public final HashMap<Date, Drawable> backgrounds;

    public CalendarUpdateRunnable(CustomCalendarFragment calendar, ArrayList<Date> disabledDates, HashMap<Date, Drawable> backgrounds) {
        this.calendar = calendar;
        this.disabledDates = disabledDates;
        this.backgrounds = backgrounds;
    }

    @Override
    public void run() {
        calendar.setDisableDates(disabledDates);
        calendar.setBackgroundDrawableForDates(backgrounds);
        calendar.refreshView();
    }
}
