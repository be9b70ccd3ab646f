// Stand-in for Caldroid's CaldroidListener (not the library): what a CaldroidFragment tells its
// owner: a day was tapped, another month is shown, the calendar's views exist.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    /** A day of the grid was tapped (a disabled day only when the arguments allow it); date is its local midnight. */
    public abstract void onSelectDate(Date date, View view);

    /** The calendar shows another month (also for the first one); month is 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }

    /** The calendar's views exist: the arrow buttons can be styled now. */
    public void onCaldroidViewCreated() {
    }
}
