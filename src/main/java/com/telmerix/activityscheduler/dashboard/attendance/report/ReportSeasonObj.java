/*
 * Serializable per-student season summary, built in ReportAdapter and passed through a Bundle. It
 * holds the student id and name, the school and season names, and one AttendanceData row per
 * event. Nested types must stay Serializable as well.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportSeasonObj implements Serializable {
    public String studentId;
    public String studentName;
    public String schoolName;
    public String seasonName;
    public ArrayList<AttendanceData> records;

    public ReportSeasonObj(String studentId, String studentName, String schoolName, String seasonName) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.schoolName = schoolName;
        this.seasonName = seasonName;
        records = new ArrayList<>();
    }

    public static class AttendanceData implements Serializable {
        public String eventName;
        public String date;
        public String attended;
        public String remarks;
        public String location;
        public String timeLabel;

        /**
         * Only six of the eleven arguments are kept: type becomes eventName, opponent becomes
         * location and studentId becomes remarks, while id, title, excused, category and status
         * are dropped. ReportAdapter passes "1" or "0" as present, which is stored in attended.
         */
        public AttendanceData(String id, String type, String date, String title,
                              String present, String excused, String category,
                              String status, String studentId, String opponent,
                              String time) {
            this.eventName = type;
            this.date = date;
            this.attended = present;
            this.remarks = studentId;
            this.location = opponent;
            this.timeLabel = time;
        }
    }
}
