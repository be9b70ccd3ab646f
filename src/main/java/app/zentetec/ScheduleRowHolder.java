package app.zentetec;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of one schedule list item, kept as the row's tag by ScheduleListAdapter and
 * ZenteTecAdapter. eventName and publishStatusImage exist only in the ZenteTec row layout and stay
 * null for ScheduleListAdapter rows.
 */
public class ScheduleRowHolder {
    public TextView eventName;
    public TextView eventTime;
    public TextView opponent;
    public TextView location;
    public TextView notes;
    public TextView fullNotes;
    public TextView status;
    public TextView attachment;
    public View homeAwayFlag;
    public Button takeAttendanceButton;
    public Button detailButton;
    public ImageView publishStatusImage;
    public ImageView ticketLink;
    public ImageView videoLink;
    public ImageView audioLink;
}
