package app.attendance.background;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * One row of the offline absences table (AbsentDatabaseHelper): a student's attendance at one
 * event date, kept until it is synced.
 */
public class AttendanceRecord {
    /** Day format of event dates and of the sync requests (yyyy-MM-dd). */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat isoFormat = DATE_FORMAT;

    public int id;
    public String studentId;
    public String studentName;
    public String parentEmail;
    public String season;
    public String timestamp;
    public String relatedAgl;
    public String finalClearance;
    public String agl;
    public String eventId;
    public String eventName;
    public String eventDate;
    public String eventType;
    public String dateId;
    public String attendanceId;
    public String present;
    public String timestampNew;
    public String seasonName;
    public String rosterSchoolId;
    public String eventOpponent;
    public String eventStartTime;

    public AttendanceRecord(int id, String studentId, String studentName, String parentEmail, String season,
                            String timestamp, String relatedAgl, String finalClearance, String agl, String eventId,
                            String eventName, String eventDate, String eventType, String dateId, String attendanceId,
                            String present, String timestampNew, String seasonName, String rosterSchoolId,
                            String eventOpponent, String eventStartTime) {
        this.id = id;
        this.studentId = studentId;
        this.studentName = studentName;
        this.parentEmail = parentEmail;
        this.season = season;
        this.timestamp = timestamp;
        this.relatedAgl = relatedAgl;
        this.finalClearance = finalClearance;
        this.agl = agl;
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventDate = eventDate;
        this.eventType = eventType;
        this.dateId = dateId;
        this.attendanceId = attendanceId;
        this.present = present;
        this.timestampNew = timestampNew;
        this.seasonName = seasonName;
        this.rosterSchoolId = rosterSchoolId;
        this.eventOpponent = eventOpponent;
        this.eventStartTime = eventStartTime;
    }

    /** When the row was last changed on this device (timestampNew), to weigh it against the server's copy. */
    public Date getTimeStamp() {
        return DateTime.parse(timestampNew).toDate();
    }
}
