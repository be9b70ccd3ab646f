/*
 * Sorts filter models by name, season report entries by student name, or roster people by number,
 * with the rule picked by the int kind. Each branch casts both arguments to its own type, so a
 * comparator must only see lists of that type. Every kind other than 0 and 1 takes the
 * roster-number rule.
 */
package app.attendance2;

import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int kind;

    public static final SortComparator BY_MODEL_NAME = new SortComparator(0);
    public static final SortComparator BY_SEASON = new SortComparator(1);
    public static final SortComparator BY_ROSTER_NUMBER = new SortComparator(2);

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object lhs,
                             Object rhs) {
        switch (kind) {
            case 0: {
                ReportFilterFragment.DataModel lhsModel =
                    (ReportFilterFragment.DataModel) lhs;
                ReportFilterFragment.DataModel rhsModel =
                    (ReportFilterFragment.DataModel) rhs;
                // Case-sensitive String order, so "Zed" sorts before "alpha".
                return lhsModel.name.compareTo(rhsModel.name);
            }
            case 1: {
                ReportSeasonObj lhsSeasonObj =
                    (ReportSeasonObj) lhs;
                ReportSeasonObj rhsSeasonObj =
                    (ReportSeasonObj) rhs;
                return lhsSeasonObj.studentName.compareTo(rhsSeasonObj.studentName);
            }
            default: {
                MobRosterPeopleObj personObj =
                    (MobRosterPeopleObj) lhs;
                boolean lhsHasNoNumber = personObj.number.isEmpty();
                MobRosterPeopleObj person =
                    (MobRosterPeopleObj) rhs;
                boolean rhsHasNoNumber = person.number.isEmpty();
                int compareResult = 0;
                // Entries without a roster number sort last
                if (!lhsHasNoNumber || !rhsHasNoNumber) {
                    if (lhsHasNoNumber) {
                        compareResult = 1;
                    } else if (rhsHasNoNumber) {
                        compareResult = -1;
                    } else {
                        // Numbers compare as integers, so "9" sorts before "10". Text that fails
                        // to parse, such as "12A", counts as 0 and sorts before "5".
                        Integer lhsNumber = 0;
                        Integer rhsNumber = 0;
                        try {
                            lhsNumber = Integer.parseInt(personObj.number);
                        } catch (NumberFormatException e) {
                            // unparsable numbers count as 0
                        }
                        try {
                            rhsNumber = Integer.parseInt(person.number);
                        } catch (NumberFormatException e) {
                            // unparsable numbers count as 0
                        }
                        compareResult = lhsNumber.compareTo(rhsNumber);
                    }
                }
                return compareResult;
            }
        }
    }
}
