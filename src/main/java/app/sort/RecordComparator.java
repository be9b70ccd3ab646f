/*
 * Orders five kinds of records through one raw Comparator, with kind choosing the record type and
 * the rule. Kind 0 orders files by name descending, 1 orders filter models by name ignoring case,
 * 2 orders attendance rows by parsed date newest first, and 3 orders roster people by name
 * ignoring case. Any other value orders students by roster number. Each shared static instance
 * fixes one kind, and sorting a list of the wrong type makes compare throw a ClassCastException.
 */
package app.sort;

import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.dao.Student;
import roster.RosterFragment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Comparator;

import org.joda.time.DateTime;

public final class RecordComparator implements Comparator {
    public final int kind;

    public static final RecordComparator byReportFile = new RecordComparator(0);
    public static final RecordComparator byName = new RecordComparator(1);
    public static final RecordComparator byDate = new RecordComparator(2);
    public static final RecordComparator byPersonName = new RecordComparator(3);
    public static final RecordComparator byNumber = new RecordComparator(4);

    public RecordComparator(int kind) { this.kind = kind; }

    @Override public int compare(Object a, Object b)
    {
        switch(this.kind)
        {
            // Swapping a and b reverses the order, so "report_b" comes before "report_a".
            case 0: return ((File)b).getName().compareTo(((File)a).getName());
            case 1:
            {
                ReportFilterFragment.DataModel aType = (ReportFilterFragment.DataModel) a;
                ReportFilterFragment.DataModel bType = (ReportFilterFragment.DataModel) b;
                int default_state = ReportFilterFragment.DEFAULT_FILTER_TYPE;
                return aType.name.compareToIgnoreCase(bType.name);
            }
            case 2:
            {
                MobAttendanceObj aDate = (MobAttendanceObj) a;
                MobAttendanceObj bDate = (MobAttendanceObj) b;
                int default_state = AttendanceReportFragment.DEFAULT_MODE;
                // Dates are parsed on each comparison and compared b to a, so later dates sort
                // first; a text that DateTime.parse rejects throws out of compare.
                return DateTime.parse(bDate.date).compareTo(DateTime.parse(aDate.date));
            }
            case 3:
            {
                MobRosterPeopleObj a2 = (MobRosterPeopleObj) a;
                MobRosterPeopleObj b2 = (MobRosterPeopleObj) b;
                int default_id = RosterFragment.DEFAULT_ID;
                return a2.name.compareToIgnoreCase(b2.name);
            }
            default:
            {
                Student am = (Student) a;
                Student bm = (Student) b;

                try
                {
                    // Null or empty numbers become 9999999. So "3" against "" compares 3 with
                    // 9999999, and the student with a number sorts first.
                    String aStr = am.getRosterNumber();
                    int a3 = 0;
                    if(aStr != null)
                    {
                        a3 = Integer.parseInt(aStr.isEmpty() ? "9999999" : aStr);
                    }
                    else
                    {
                        a3 = 9999999;
                    }
                    String bStr = bm.getRosterNumber();
                    int b3 = 0;
                    if(bStr != null)
                    {
                        b3 = Integer.parseInt(bStr.isEmpty() ? "9999999" : bStr);
                    }
                    else
                    {
                        b3 = 9999999;
                    }
                    // Gives a negative, zero or positive result without the overflow risk of
                    // subtracting the two values.
                    return Intrinsics.compare(a3,b3);
                }
                catch (Exception e)
                {
                    // Non-numeric roster numbers fall back to a plain string comparison
                    String aStr = am.getRosterNumber();
                    // A null number on either side is compared as an empty string.
                    if(aStr != null)
                    {
                        // For "A1" against "7" parsing fails, and the string comparison puts "A1"
                        // after "7" because 'A' follows '7'. Once either side fails, both sides
                        // compare as text, so "10" comes before "9".
                        String bStr = bm.getRosterNumber();
                        return aStr.compareTo(bStr != null ? bStr : "");
                    }
                    String bStr = bm.getRosterNumber();
                    return "".compareTo(bStr != null ? bStr : "");
                }
            }
        }
    }
}
