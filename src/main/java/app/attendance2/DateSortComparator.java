/*
 * Orders lists for several screens through one Comparator whose int kind picks the rule. Each
 * instance must only be given elements of the type its branch casts to, or compare throws
 * ClassCastException. Kind 0 sorts attendance entries newest date first, kind 1 sorts team items
 * by their value field, and kind 2 sorts roster people by name ignoring case. Every other kind
 * sorts students by roster number, highest first. The four shared constants cover kinds 0 to 3 and
 * can be reused, since the immutable kind is the only state.
 */
package app.attendance2;

import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj;
import com.telmerix.activityscheduler.dashboard.message_center.TeamPickerFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.dao.Student;

import java.util.Comparator;

import org.joda.time.DateTime;

public final class DateSortComparator implements Comparator {

    /**
     * Selects the branch of compare; any value other than 0, 1 and 2 takes the student
     * roster-number branch.
     */
    public final int kind;

    public static final DateSortComparator BY_DATE = new DateSortComparator(0);
    public static final DateSortComparator BY_CONTACT_NAME = new DateSortComparator(1);
    public static final DateSortComparator BY_ROSTER_NAME = new DateSortComparator(2);
    public static final DateSortComparator BY_ITEM_NUMBER = new DateSortComparator(3);

    public DateSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object lhs,
                             Object rhs) {
        switch (kind) {
            case 0: {
                DateTime lhsDate;
                DateTime rhsDate;
                ReportSeasonObj.AttendanceData lhsData =
                    (ReportSeasonObj.AttendanceData) lhs;
                ReportSeasonObj.AttendanceData rhsData =
                    (ReportSeasonObj.AttendanceData) rhs;
                // Joda-Time parses both strings on every comparison, and a date it cannot parse
                // throws IllegalArgumentException out of compare, which aborts the sort.
                rhsDate = DateTime.parse(rhsData.date);
                lhsDate = DateTime.parse(lhsData.date);
                // Newest first
                return rhsDate.compareTo(lhsDate);
            }
            case 1: {
                TeamPickerFragment.TeamAdapter.TeamItem lhsItem =
                    (TeamPickerFragment.TeamAdapter.TeamItem) lhs;
                TeamPickerFragment.TeamAdapter.TeamItem rhsItem =
                    (TeamPickerFragment.TeamAdapter.TeamItem) rhs;
                return lhsItem.team.value.compareTo(rhsItem.team.value);
            }
            case 2: {
                MobRosterPeopleObj lhsObj =
                    (MobRosterPeopleObj) lhs;
                MobRosterPeopleObj rhsObj =
                    (MobRosterPeopleObj) rhs;
                return lhsObj.name.compareToIgnoreCase(rhsObj.name);
            }
            default: {
                Student lhsStudent =
                    (Student) lhs;
                Student rhsStudent =
                    (Student) rhs;
                // Example: "12" against "7" gives n1 = 12 and n2 = 7, so compare(7, 12) is
                // negative and 12 sorts first; a null or "" number becomes -9999999 and sorts
                // after any larger number.
                int compareResult = 0;
                // Descending by number; missing numbers count as -9999999
                try {
                    String num1txt = lhsStudent.getRosterNumber();
                    int n1 = -9999999;
                    if (num1txt != null) {
                        if (num1txt.length() == 0) {
                            n1 = Integer.parseInt("-9999999");
                        } else {
                            n1 = Integer.parseInt(num1txt);
                        }
                    }
                    String num2txt = rhsStudent.getRosterNumber();
                    int n2 = -9999999;
                    if (num2txt != null) {
                        if (num2txt.length() == 0) {
                            n2 = Integer.parseInt("-9999999");
                        } else {
                            n2 = Integer.parseInt(num2txt);
                        }
                    }
                    compareResult = kotlin.jvm.internal.Intrinsics.compare(n2, n1);
                } catch (Exception ex) {
                    // Non-numeric numbers come before numeric and missing ones, descending by text
                    String num2txt = rhsStudent.getRosterNumber();
                    String num1txt = lhsStudent.getRosterNumber();
                    // Reached when either text fails to parse, with null and empty counting as
                    // numeric here. "A" against "5" gives -1, so "A" sorts first; "B" against "A"
                    // compares the texts in reverse, so "B" sorts first.
                    boolean numeric1 = isRosterNumeric(num1txt);
                    boolean numeric2 = isRosterNumeric(num2txt);
                    if (numeric1 != numeric2) {
                        compareResult = numeric1 ? 1 : -1;
                    } else {
                        compareResult = num2txt.compareTo(num1txt);
                    }
                }
                return compareResult;
            }
        }
    }

    /**
     * Tells whether the text would take the numeric path above. Null and empty count as numeric
     * because that path maps them to the sentinel.
     */
    private static boolean isRosterNumeric(String txt) {
        if (txt == null || txt.length() == 0) {
            return true;
        }
        try {
            Integer.parseInt(txt);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
