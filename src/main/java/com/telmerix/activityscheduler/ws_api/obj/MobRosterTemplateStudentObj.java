/*
 * Builds a roster template from one JSON object. The constructor keeps the object's text, reads
 * the agl value, and turns the mob_filter_students and mob_students_list arrays into FilterItem
 * and StudentList entries in array order. StudentList is a Serializable bean of string fields with
 * getters and setters, where getYear and setYear alias grade and getStudent_id aliases id.
 * FilterItem keeps a filter's value and name.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobRosterTemplateStudentObj extends ListItem {

    public String rosterId;
    public String agl;
    public List<FilterItem> filters;
    public List<StudentList> students;
    /** The source JSON as text, which the roster editors store and rebuild this object from. */
    public String student;

    /**
     * Both arrays must be present, because optJSONArray yields null for a missing or non-array key
     * and the loop's length() call would then throw NullPointerException. Each element must be an
     * object for the same reason. Missing string keys inside an element become "" through
     * optString.
     */
    public MobRosterTemplateStudentObj(String inRosterId, JSONObject inO) throws JSONException {
        rosterId = inRosterId;
        // Taken before any parsing, so it holds the whole input object, arrays included.
        student = inO.toString();
        inO.optString("mob_school_id");
        inO.optString("mob_conf_genie");
        // optString gives "" when mob_agl is absent.
        agl = inO.optString("mob_agl");
        inO.optString("mob_roster_name");
        inO.optString("mob_roster_id");
        JSONArray jsonArrayFilter = inO.optJSONArray("mob_filter_students");
        filters = new ArrayList<FilterItem>();
        // One FilterItem per element, kept in the JSON array's order.
        for (int j = 0; j < jsonArrayFilter.length(); j++) {
            JSONObject objItem = jsonArrayFilter.optJSONObject(j);
            String filter_value = objItem.optString("mob_filter_value");
            String filter_name = objItem.optString("mob_filter_name");
            String filter_selected = objItem.optString("mob_filter_selected");

            filters.add(new FilterItem(filter_value, filter_name, filter_selected));
        }

        JSONArray jsonArrayStudentList = inO.optJSONArray("mob_students_list");
        students = new ArrayList<StudentList>();
        for (int k = 0; k < jsonArrayStudentList.length(); k++) {
            JSONObject objItem = jsonArrayStudentList.optJSONObject(k);
            String student_id = objItem.optString("mob_student_id");
            String student_name = objItem.optString("mob_student_name");
            String student_registered = objItem.optString("mob_student_registered");
            String student_roster = objItem.optString("mob_student_roster");
            String student_number = objItem.optString("mob_student_number");
            String student_position = objItem.optString("mob_student_position");
            // The mob_student_grade value is what fills StudentList.grade, and so also getYear.
            String student_dob = objItem.optString("mob_student_grade");
            String student_height = objItem.optString("mob_student_height");
            String student_weight = objItem.optString("mob_student_weight");
            String eligibility = objItem.optString("mob_eligibility");
            String fee_paid = objItem.optString("mob_fee_paid");
            String lower_school_id = objItem.optString("mob_lower_school_id");
            String lower_school_name = objItem.optString("mob_lower_school_name");
            String student_picture = objItem.optString("mob_url_picture");

            // Arguments follow the StudentList parameter order, which puts the picture URL last,
            // after the lower school id and name.
            students.add(new StudentList(student_id, student_name, student_registered, student_roster, student_number, student_position, student_dob, student_height, student_weight, eligibility, fee_paid, lower_school_id, lower_school_name, student_picture));
        }

    }

    /**
     * One student row. Values read from JSON hold "" rather than null for missing keys, unless a
     * setter later stores null.
     */
    public static class StudentList implements Serializable {

        public String id;
        public String name;
        public String registered;
        public String roster;
        public String number;
        public String position;
        public String grade;
        public String height;
        public String weight;
        public String eligibility;
        public String feePaid;
        public String urlPicture;
        public String lowerSchoolId;
        public String lowerSchoolName;


        public StudentList(String inId, String inName, String inRegistered, String inRoster, String inNumber, String inPosition, String inGrade, String inHeight, String inWeight, String inEligibility, String inFeePaid, String inLowerSchoolId, String inLowerSchoolName, String inUrlPicture) {
            this.id = inId;
            this.name = inName;
            this.registered = inRegistered;
            this.roster = inRoster;
            this.number = inNumber;
            this.position = inPosition;
            this.grade = inGrade;
            this.height = inHeight;
            this.weight = inWeight;
            this.eligibility = inEligibility;
            this.feePaid = inFeePaid;
            this.lowerSchoolId = inLowerSchoolId;
            this.lowerSchoolName = inLowerSchoolName;
            this.urlPicture = inUrlPicture;
        }

        public String getFeePaid() {
            return feePaid;
        }

        public String getGrade() {
            return grade;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getLowerSchoolId() {
            return lowerSchoolId;
        }

        public String getLowerSchoolName() {
            return lowerSchoolName;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPosition() {
            return position;
        }

        public String getRegistered() {
            return registered;
        }

        public String getRoster() {
            return roster;
        }

        /**
         * Returns the same value as getId.
         */
        public String getStudent_id() {
            return id;
        }

        public String getUrlPicture() {
            return urlPicture;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * Year and grade share one field, so setYear and setGrade overwrite each other.
         */
        public String getYear() {
            return getGrade();
        }

        /**
         * Exact, case-sensitive match on "eligible". A null eligibility, whether stored through
         * setEligibility or passed to the constructor, throws NullPointerException.
         */
        public boolean isEligible() {
            return eligibility.equals("eligible");
        }

        public void setEligibility(String inEligibility) {
            this.eligibility = inEligibility;
        }

        public void setFeePaid(String inFeePaid) {
            this.feePaid = inFeePaid;
        }

        public void setGrade(String inGrade) {
            this.grade = inGrade;
        }

        public void setHeight(String inHeight) {
            this.height = inHeight;
        }

        public void setId(String inId) {
            this.id = inId;
        }

        public void setLowerSchoolId(String inLowerSchoolId) {
            this.lowerSchoolId = inLowerSchoolId;
        }

        public void setLowerSchoolName(String inLowerSchoolName) {
            this.lowerSchoolName = inLowerSchoolName;
        }

        public void setName(String inName) {
            this.name = inName;
        }

        public void setNumber(String inNumber) {
            this.number = inNumber;
        }

        public void setPosition(String inPosition) {
            this.position = inPosition;
        }

        public void setRegistered(String inRegistered) {
            this.registered = inRegistered;
        }

        public void setRoster(String inRoster) {
            this.roster = inRoster;
        }

        public void setUrlPicture(String inUrlPicture) {
            this.urlPicture = inUrlPicture;
        }

        public void setWeight(String inWeight) {
            this.weight = inWeight;
        }

        public void setYear(String inYear) {
            setGrade(inYear);
        }

        @Override
        public String toString() {
            // String conversion gives only the name, which can be null or empty.
            return name;
        }
    }


    /**
     * A filter option's value and name, as read from the mob_filter_value and mob_filter_name
     * keys.
     */
    public static class FilterItem {

        public String value,name;

        public FilterItem(String inValue, String inName, String inSelected) {
            value = inValue;
            name = inName;
        }
    }

}
