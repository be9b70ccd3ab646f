package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * selected is not transient, so it is serialized with the rest. The nested list element types are
 * Serializable too.
 */
public class MobRosterPeopleObj implements Serializable {

    public String id;
    public String name;
    public String registered;
    public String roster;
    public String number;
    public String position;
    public String grade;
    public String feePaidFlag;
    public String eligibility;
    public String height;
    public String schoolId;
    public String schoolName;
    public String rosterId;
    public String rosterName;
    public String birthDate;
    public ArrayList<EmergencyContact> emergencyContacts;
    public ArrayList<TrainerNote> trainerNotes;
    public ArrayList<MedicalInfo> medicalInfos;

    public boolean selected;


    /**
     * Leaves birthDate, feePaidFlag, eligibility and the lists null. isEligible then throws, and
     * formatBirthDate returns "".
     */
    public MobRosterPeopleObj(String inId, String inName, String inRegistered, String inRoster, String inNumber, String inPosition, String inGrade) {
        this.id = inId;
        this.name = inName;
        this.registered = inRegistered;
        this.roster = inRoster;
        this.number = inNumber;
        this.position = inPosition;
        this.grade = inGrade;
    }

    public MobRosterPeopleObj(String inId, String inName, String inRegistered, String inRoster, String inNumber, String inPosition, String inBirth, String inFeePaid, String inEligibility, String inHeight, String inGrade, ArrayList<MedicalInfo> inMedicalInfos, ArrayList<TrainerNote> inTrainerNotes, ArrayList<EmergencyContact> inEmergencyContacts) {
        this.id = inId;
        this.name = inName;
        this.registered = inRegistered;
        this.roster = inRoster;
        this.number = inNumber;
        this.position = inPosition;
        this.birthDate = inBirth;
        this.feePaidFlag = inFeePaid;
        this.eligibility = inEligibility;
        this.height = inHeight;
        this.grade = inGrade;
        this.medicalInfos = inMedicalInfos;
        this.trainerNotes = inTrainerNotes;
        this.emergencyContacts = inEmergencyContacts;
    }

    public MobRosterPeopleObj(String inId, String inName, String inRegistered, String inRoster, String inNumber, String inPosition, String inBirth, String inFeePaid, String inEligibility, String inHeight, String inGrade, String inSchoolName, String inSchoolId, String inRosterId, String inRosterName, ArrayList<MedicalInfo> inMedicalInfos, ArrayList<TrainerNote> inTrainerNotes, ArrayList<EmergencyContact> inEmergencyContacts) {
        this.id = inId;
        this.name = inName;
        this.registered = inRegistered;
        this.roster = inRoster;
        this.number = inNumber;
        this.position = inPosition;
        this.birthDate = inBirth;
        this.feePaidFlag = inFeePaid;
        this.eligibility = inEligibility;
        this.height = inHeight;
        this.grade = inGrade;
        this.medicalInfos = inMedicalInfos;
        this.trainerNotes = inTrainerNotes;
        this.emergencyContacts = inEmergencyContacts;
        this.schoolName = inSchoolName;
        this.schoolId = inSchoolId;
        this.rosterId = inRosterId;
        this.rosterName = inRosterName;
    }

    /**
     * Null gives "". Exactly "1" gives "YES". Anything else, including "" or "0", gives "NO".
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

    public String getTrimmedName() {
        // The literal text "null", in any case, counts as no name.
        if (name == null || name.equalsIgnoreCase("null")) return "";
        return name.trim();
    }

    public String formatBirthDate() {
        // Replaces a null birthDate with "" in the field itself, so later reads see "".
        // "2005-09-14" becomes "09-14-2005". Unparseable text is returned unchanged.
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
     * id and roster must be non-null; name may be null.
     */
    public boolean isEmptyPerson() {
        return id.isEmpty() && getTrimmedName().isEmpty() && roster.isEmpty();
    }

    /**
     * Exact, case-sensitive match. A null eligibility throws NullPointerException.
     */
    public boolean isEligible() {
        return eligibility.equals("eligible");
    }

    public static class MedicalInfo implements Serializable {

        public String name;
        public String medication;
        public String allergy;
        public String doctor;
        public String phone;
        public String notes;
        public String consent;

        public MedicalInfo(String inName, String inMedication, String inAllergy, String inDoctor, String inPhone, String inNotes, String inConsent) {
            name = inName;
            medication = inMedication;
            allergy = inAllergy;
            doctor = inDoctor;
            phone = inPhone;
            notes = inNotes;
            consent = inConsent;
        }
    }

    public static class EmergencyContact implements Serializable {

        public String name;
        public String relation;
        public String phone;
        public String address;
        public String email;
        public String notes;

        public EmergencyContact(String inName, String inRelation, String inPhone, String inAddress, String inEmail, String inNotes) {
            name = inName;
            relation = inRelation;
            phone = inPhone;
            address = inAddress;
            email = inEmail;
            notes = inNotes;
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
         * Null or empty date is returned unchanged, as is unparseable text. "2016-10-02" becomes
         * "10-02-2016".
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
