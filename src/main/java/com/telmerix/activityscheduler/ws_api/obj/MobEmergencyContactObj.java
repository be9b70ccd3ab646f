/*
 * Models one student record from a reply as a ListItem, whose json field holds the source object
 * and decides equality and hashing. The constructor trims the incoming strings and fills both the
 * contact-style fields and the student fields from them. It keeps the caller's note, fee, parent
 * and medical lists by reference and appends a consent entry to the medical list. formatDate turns
 * the stored date into month-day-year text for getPhyDate, and compareTo orders records by their
 * phone text.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.skyscreamer.jsonassert.JSONAssert;
import org.skyscreamer.jsonassert.JSONCompareMode;

public class MobEmergencyContactObj extends ListItem implements Serializable, Comparable {

    public String name;
    public String relation;
    public String phone;
    public String address;
    public String email;
    public ArrayList<MobParentContactObj> parentContacts;
    public ArrayList<MobMedicalContactObj> medicalContacts;
    public ArrayList<TrainerNote> trainerNotes;
    public ArrayList<FeeInfo> feeInfos;
    public String date;
    public String comment;
    public MobEligibilityInfoObj eligibilityInfo;
    /** The eligibility read while the list row was shown (same value as eligibilityInfo). */
    public MobEligibilityInfoObj preloadedInfo;
    /** The record's mob_student_id, which the student requests send. */
    public String id;
    /** The student ID number shown to the user (mob_student_id_num). */
    public String studentId;
    public String fullName;
    public String dateOfBirth;
    public String grade;
    public String agl;
    /** mob_eligibility: "eligible" or another status. */
    public String eligibility;
    public String eligibilityStatus;

    /**
     * Every string except inDate and inComment is trimmed, so those must be non-null or a
     * NullPointerException is thrown. inMedical must be non-null and mutable, because the consent
     * row is added to it.
     */
    public MobEmergencyContactObj(JSONObject inJ, String inName, String inRelation, String inPhone, String inAddress, String inEmail, String inTitle, ArrayList<MobParentContactObj> inParent, ArrayList<MobMedicalContactObj> inMedical, ArrayList<TrainerNote> inTrainerNotes, ArrayList<FeeInfo> inFeeInfoArrList, String inDate, String inComment) {
        json = inJ;
        name = inPhone.trim();
        relation = inRelation.trim();
        phone = inPhone.trim();
        address = inAddress.trim();
        email = inEmail.trim();
        // The reply's fields arrive in this order: student id, id number, name, date of birth,
        // grade and agl.
        id = inName.trim();
        // These read the fields trimmed just above, so the student values are trimmed as well.
        studentId = relation;
        fullName = phone;
        dateOfBirth = address;
        grade = email;
        agl = inTitle.trim();
        // The single inComment value, untrimmed, fills eligibility, eligibilityStatus and comment
        // alike.
        eligibility = inComment;
        eligibilityStatus = inComment;

        parentContacts = inParent;
        medicalContacts = inMedical;
        trainerNotes = inTrainerNotes;
        feeInfos = inFeeInfoArrList;
        date = inDate;
        comment = inComment;
        // The list is kept, not copied, so the caller's list also gains this consent entry after
        // any given contacts. Building two records from one list adds it twice.
        medicalContacts.add(new MobMedicalContactObj("Medical Consent", "Medical Consent", "Medical Consent", "", "", "", ""));
    }

    /** The physical date as formatDate shows it. */
    public String getPhyDate() {
        return formatDate();
    }

    /**
     * Reads the date as year-month-day and writes month-day-year with the full year, so
     * "2023-05-07" becomes "05-07-2023". Parsing stops after the day, so trailing text such as a
     * time is dropped. Null or empty input is returned as is, and text that does not parse comes
     * back unchanged.
     */
    public String formatDate() {

        if (date == null || date.isEmpty()) return date;

        SimpleDateFormat formatterIn = new SimpleDateFormat("yy-MM-dd", Locale.US);
        SimpleDateFormat formatterOut = new SimpleDateFormat("MM-dd-y", Locale.US);

        try {
            return formatterOut.format(formatterIn.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public int compareTo(Object inO) {
        // The argument must be a MobEmergencyContactObj. Only this side's phone is trimmed before
        // the case-insensitive comparison, and a null phone on either side throws.
        MobEmergencyContactObj ec = (MobEmergencyContactObj) inO;
        return phone.trim().compareToIgnoreCase(ec.phone);
    }

    @Override
    public boolean equals(Object inO) {
        // JSONAssert in lenient mode lets this object's json carry extra fields and ignores array
        // order. A failed assertion or a JSON error means not equal, and the argument must be a
        // ListItem.
        ListItem oo = (ListItem) inO;
        try {
            JSONAssert.assertEquals(oo.json, json, JSONCompareMode.LENIENT);
            return true;
        } catch (AssertionError | JSONException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return json.toString().hashCode();
    }


    public static class FeeInfo implements Serializable {

        public String name;
        public String season;
        public String note;
        public String amount;
        public String status;

        public FeeInfo(String inName, String inSeason, String inAmount, String inStatus, String ifFull, String inNote) {
            name = inName;
            // A season ending in a four-digit year starting with 20, a dash and two digits is cut
            // to two-digit years, so "Fall 2023-24" becomes "Fall 23-24". Shorter seasons and
            // other endings are kept, and a null season throws.
            if (inSeason.length() >= 7) {
                String end = inSeason.substring(inSeason.length() - 7);
                if (end.matches("20\\d{2}-\\d{2}$")) season = inSeason.replaceAll("20\\d{2}-\\d{2}$", end.substring(2));
                else season = inSeason;
            } else season = inSeason;
            note = inNote;
            amount = inAmount;
            status = inStatus;
        }
    }


    public static class TrainerNote extends ListItem implements Serializable {

        public String date;
        public String author;
        public String text;

        public TrainerNote(String inDate, String inTrainer, String inAuthor, String inNote) {
            date = inDate;
            author = inAuthor;
            text = inNote;
        }
    }
}
