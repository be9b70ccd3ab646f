/*
 * Carries one roster person through three chained constructors: each shorter one passes nulls for
 * the values it lacks to the full one, which copies every argument and sets id from the student
 * id. Helper methods turn the raw strings into display values: a YES/NO fee label, a name with
 * "null" text blanked and a month-day-year birth date. Other helpers check for an empty row or for
 * eligibility. Nested MedicalInfo, EmergencyContact and TrainerNote hold the per-person lists, and
 * each constructor fills only some of their fields.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One roster person (a mob_rosters row). selected is not transient, so it is serialized with the
 * rest. The nested list element types are Serializable too.
 */
public class MobRosterPeopleObj implements Serializable {

    public String name;
    /**
     * registered, roster, rosterId, rosterName and birthDate are set by no constructor and stay
     * null until assigned directly.
     */
    public String registered;
    public String roster;
    public String number;
    public String position;
    public String grade;
    public String height;
    public String weight;
    public String physicalDate;
    public String feePaidFlag;
    public String eligibility;
    public String studentId;
    /** Same as studentId; the attendance screens key people on it. */
    public String id;
    public String pictureUrl;
    public String schoolId;
    public String schoolName;
    public String rosterId;
    public String rosterName;
    public String birthDate;
    public String finalClearanceStatus;
    public String finalClearanceNotes;
    public ArrayList<EmergencyContact> emergencyContacts;
    public ArrayList<TrainerNote> trainerNotes;
    public ArrayList<MedicalInfo> medicalInfos;

    /**
     * No constructor sets selected or hasClearance, so both start false.
     */
    public boolean selected;
    /** Set by the attendance screens once the person's final clearance is known. */
    public boolean hasClearance;

    /**
     * Staff-less roster list rows: the remaining strings and the lists stay null.
     */
    public MobRosterPeopleObj(String inName, String inNumber, String inPosition, String inGrade, String inHeight, String inWeight, String inPictureUrl) {
        this(inName, inNumber, inPosition, inGrade, inHeight, inWeight, null, null, null, null, inPictureUrl, null, null, null);
    }

    public MobRosterPeopleObj(String inName, String inNumber, String inPosition, String inGrade, String inHeight, String inWeight, String inPhysicalDate, String inFeePaid, String inEligibility, String inStudentId, String inPictureUrl, ArrayList<MedicalInfo> inMedicalInfos, ArrayList<TrainerNote> inTrainerNotes, ArrayList<EmergencyContact> inEmergencyContacts) {
        // Passes null for the school id, school name and final clearance status and notes.
        this(inName, inNumber, inPosition, inGrade, inHeight, inWeight, inPhysicalDate, inFeePaid, inEligibility, inStudentId, inPictureUrl, null, null, null, null, inMedicalInfos, inTrainerNotes, inEmergencyContacts);
    }

    /**
     * Coop rows also carry the school and the final clearance status and note.
     */
    public MobRosterPeopleObj(String inName, String inNumber, String inPosition, String inGrade, String inHeight, String inWeight, String inPhysicalDate, String inFeePaid, String inEligibility, String inStudentId, String inPictureUrl, String inSchoolId, String inSchoolName, String inFinalClearanceStatus, String inFinalClearanceNotes, ArrayList<MedicalInfo> inMedicalInfos, ArrayList<TrainerNote> inTrainerNotes, ArrayList<EmergencyContact> inEmergencyContacts) {
        this.name = inName;
        this.number = inNumber;
        this.position = inPosition;
        this.grade = inGrade;
        this.height = inHeight;
        this.weight = inWeight;
        this.physicalDate = inPhysicalDate;
        this.feePaidFlag = inFeePaid;
        this.eligibility = inEligibility;
        this.studentId = inStudentId;
        this.id = inStudentId;
        this.pictureUrl = inPictureUrl;
        this.schoolId = inSchoolId;
        this.schoolName = inSchoolName;
        this.finalClearanceStatus = inFinalClearanceStatus;
        this.finalClearanceNotes = inFinalClearanceNotes;
        // The lists are stored by reference, so later changes made through the caller's lists show
        // here.
        this.medicalInfos = inMedicalInfos;
        this.trainerNotes = inTrainerNotes;
        this.emergencyContacts = inEmergencyContacts;
    }

    /**
     * A null flag gives "", exactly "1" gives "YES", and anything else, including "" or "true",
     * gives "NO".
     */
    public String getFeePaidLabel() {
        if (feePaidFlag == null) {
            return "";
        } else if (feePaidFlag.equals("1")) {
            return "YES";
        } else {
            return "NO";
        }
    }

    /**
     * A null name or the text "null" in any case, such as "NULL", gives "". Any other name has its
     * leading and trailing spaces cut.
     */
    public String getTrimmedName() {
        if (name == null || name.equalsIgnoreCase("null")) return "";
        return name.trim();
    }

    /**
     * A null birthDate is replaced with "" in the field itself. Other values format like the other
     * date helpers, so "2009-11-03" becomes "11-03-2009", and text that does not parse is returned
     * unchanged.
     */
    public String formatBirthDate() {
        if (birthDate == null) birthDate = "";
        if (birthDate.isEmpty()) return birthDate;

        SimpleDateFormat formatterIn = new SimpleDateFormat("yy-MM-dd", Locale.US);
        SimpleDateFormat formatterOut = new SimpleDateFormat("MM-dd-y", Locale.US);

        try {
            return formatterOut.format(formatterIn.parse(birthDate));
        } catch (ParseException e) {
            return birthDate;
        }
    }

    /**
     * A row with neither a student id nor a name (null counts as empty).
     */
    public boolean isEmptyPerson() {
        // A name of only spaces or the text "null" also counts as empty, since getTrimmedName
        // blanks both.
        return (studentId == null || studentId.isEmpty()) && getTrimmedName().isEmpty();
    }

    /**
     * Exact, case-sensitive match; null is not eligible.
     */
    public boolean isEligible() {
        return "eligible".equals(eligibility);
    }

    /**
     * The constructor sets type, value, both phones, address and the two detail texts. name,
     * medication, allergy, doctor, notes and consent stay null.
     */
    public static class MedicalInfo implements Serializable {

        public String type;
        public String value;
        public String name;
        public String medication;
        public String allergy;
        public String doctor;
        public String phone;
        public String notes;
        public String consent;
        public String altPhone;
        public String address;
        public String insuranceDetail;
        public String medicationDetail;

        public MedicalInfo(String inType, String inValue, String inPhone, String inAltPhone, String inAddress, String inInsuranceDetail, String inMedicationDetail) {
            type = inType;
            value = inValue;
            phone = inPhone;
            altPhone = inAltPhone;
            address = inAddress;
            insuranceDetail = inInsuranceDetail;
            medicationDetail = inMedicationDetail;
        }
    }

    /**
     * The constructor sets name, the three phones, email and type. relation, phone, address and
     * notes stay null.
     */
    public static class EmergencyContact implements Serializable {

        public String name;
        public String relation;
        public String phone;
        public String address;
        public String dayPhone;
        public String nightPhone;
        public String mobilePhone;
        public String email;
        public String notes;
        public String type;

        public EmergencyContact(String inName, String inDayPhone, String inNightPhone, String inMobilePhone, String inEmail, String inType) {
            name = inName;
            dayPhone = inDayPhone;
            nightPhone = inNightPhone;
            mobilePhone = inMobilePhone;
            email = inEmail;
            type = inType;
        }
    }

    public static class TrainerNote implements Serializable {

        public String date;
        public String text;

        public TrainerNote(String inTrainer, String inDate, String inNote) {
            date = inDate;
            text = inNote;
        }

        /**
         * Unlike formatBirthDate, a null date is returned as null and the field is left alone.
         * Otherwise "2023-05-07" becomes "05-07-2023", and text that does not parse is returned as
         * is.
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
    }
}
