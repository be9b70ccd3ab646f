/*
 * Makes the Caldroid fragment build each month grid with CustomCalendarGridAdapter, passing its
 * activity, the month and year, the Caldroid data and the extra data.
 */
package app.calendar2;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CustomCalendarFragment extends CaldroidFragment {
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomCalendarGridAdapter(getActivity(), month, year, getCaldroidData(),
                extraData);
    }
}
