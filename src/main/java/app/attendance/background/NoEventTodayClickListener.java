package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.DialogInterface;

/**
 * Button handler of the "No event today" dialog. Type 0 replays a click on the date button; any
 * other type replays one on the team button.
 */
public final class NoEventTodayClickListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final AttendanceFragment2.ButtonPanel owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (type)
        {
            case 0:
                this.owner.fragment.pickDateButton.callOnClick();
                break;
            default:
                this.owner.fragment.teamButton.callOnClick();
                break;
        }
    }

    public NoEventTodayClickListener(AttendanceFragment2.ButtonPanel buttonPanel, int i)
    {
        type = i;
        owner = buttonPanel;
    }
}
