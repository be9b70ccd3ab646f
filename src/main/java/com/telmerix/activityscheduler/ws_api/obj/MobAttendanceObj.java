/*
 * Holds one attendance event and its roster of StudentData, both built from plain strings that the
 * caller passes in. Helper methods turn the stored date and time text into display strings. Each
 * student turns its start and end text into java.util.Date, falling back to the epoch for blank
 * values.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import app.model.ListItem;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.LocalTime;

public class MobAttendanceObj extends ListItem implements Serializable {

    public String id;
    public String date;
    public String visibility;
    public String title;
    public String description;
    public String location;
    public String category;
    public String status;
    public String type;
    public String opponent;
    public String time;
    public String notes;
    public String flag;
    /**
     * The roster starts empty and is filled by callers after construction.
     */
    public ArrayList<StudentData> students = new ArrayList<StudentData>();

    /**
     * Arguments are stored as given. visibility comes before date in the parameter list, although
     * the fields declare date first, so callers must follow the parameter order.
     */
    public MobAttendanceObj(String id, String visibility, String date, String title, String description, String location,
                            String category, String status, String type, String opponent, String time, String notes, String flag) {
        this.id       = id;
        this.date     = date;
        this.visibility =visibility;
        this.title    = title;
        this.description  = description;
        this.location = location;
        this.category = category;
        this.status = status;
        this.type = type;
        this.opponent = opponent;
        this.time = time;
        this.notes = notes;
        this.flag = flag;
    }

    /**
     * Parses date as an ISO date-time and returns it as an ISO string. Any failure, including a
     * null date, falls back to a DateTime built from Instant.EPOCH.
     */
    public String getDisplayDate() {
        try {
            // toString renders the parsed value in ISO form with a zone offset, so a date-only
            // input comes back as a full date-time at midnight.
            DateTime dateTimeLocal = DateTime.parse(this.date);
            return dateTimeLocal.toString();
        } catch (Exception ex) {
            return new DateTime(Instant.EPOCH).toString();
        }
    }

    /**
     * Returns null, empty and "TBD" unchanged. Any other text must parse as an ISO local time or
     * LocalTime.parse throws; for example "14:30" becomes "2:30 PM" through the pattern h:mm aa,
     * with the AM/PM text taken from the default locale.
     */
    public String getFormattedTime() {
        if (time == null || time.isEmpty() || time.equals("TBD"))
            return time;
        // The local shadows the field, so the right side reads the field explicitly through
        // this.time.
        LocalTime time = LocalTime.parse(this.time);
        return time.toString("h:mm aa");
    }

	/**
	 * Requires visibility to be non-null. The comparison ignores case, so "SchoolOnly" also
	 * matches.
	 */
	public boolean isSchoolOnly() {
		return visibility.equalsIgnoreCase("schoolonly");
	}

    /**
     * One roster row. present, excused and late are independent booleans set by the caller, and
     * nothing here stops more than one of them being true.
     */
    public static class StudentData implements Serializable {
        public String id;
        public String firstName;
        public String lastName;
        public String endDate;
        public String startDate;
        public boolean present;
        public boolean excused;
        public boolean late;

        public StudentData(String id, String firstName, String lastName, boolean present, boolean excused, boolean late, String startDate, String endDate) {
            super();
            this.id        = id;
            this.firstName = firstName;
            this.lastName  = lastName;
            this.present   = present;
            this.excused   = excused;
            this.late      = late;
            this.startDate = startDate;
            this.endDate   = endDate;
        }

        /**
         * A null, empty or literal "null" date falls back to Instant.EPOCH. Any other value must parse
         * as an ISO date-time or the call throws.
         */
        public Date getStartDate() {
            if (startDate == null || startDate.isEmpty() || startDate.equals("null")) {
                // The epoch is returned instead of null, so callers always get a Date for an unset
                // value.
                return new DateTime(Instant.EPOCH).toDate();
            }

            return DateTime.parse(this.startDate).toDate();
        }

        /**
         * Same rule as getStartDate: null, empty or "null" gives the epoch, and any other text
         * must parse or DateTime.parse throws.
         */
        public Date getEndDate() {
            if (endDate == null || endDate.isEmpty() || endDate.equals("null")) {
                return new DateTime(Instant.EPOCH).toDate();
            }

            return DateTime.parse(this.endDate).toDate();
        }

        // The last argument is accepted but not stored.
        public StudentData(String id, String firstName, String lastName, boolean present, boolean excused, boolean late, String startDate, String endDate, String ignored) {
            super();
            this.id        = id;
            this.firstName = firstName;
            this.lastName  = lastName;
            this.present   = present;
            this.excused   = excused;
            this.late      = late;
            this.startDate = startDate;
            this.endDate   = endDate;
        }
    }
}
