/*
 * Retry button handler for a failed attendance load. It builds a new LoadAttendanceTask on the
 * same fragment with the original task's arguments and runs it. Both type values do the same.
 */
package app.attendance.background;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener
{
    public final int type;
    public final AttendanceResultCallback owner;

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0:
            {
                AttendanceResultCallback attendanceResultCallback = owner;
                // A new instance is required because an AsyncTask can execute only once;
                // fragment.new creates the inner task bound to that fragment.
                attendanceResultCallback.owner.fragment.new LoadAttendanceTask(attendanceResultCallback.owner.confGenie, attendanceResultCallback.owner.schoolId, attendanceResultCallback.owner.agl, attendanceResultCallback.owner.rosterSchoolId, attendanceResultCallback.owner.userId).execute();
                break;
            }
            default:
            {
                AttendanceResultCallback attendanceResultCallback = owner;
                attendanceResultCallback.owner.fragment.new LoadAttendanceTask(attendanceResultCallback.owner.confGenie, attendanceResultCallback.owner.schoolId, attendanceResultCallback.owner.agl, attendanceResultCallback.owner.rosterSchoolId, attendanceResultCallback.owner.userId).execute();
                break;
            }
        }
    }

    public RetryClickListener(AttendanceResultCallback attendanceResultCallback, int i)
    {
        type = i;
        owner = attendanceResultCallback;
    }
}
