/*
 * Parses a roster-numbers response and keeps only its nested mob_additional_personnel object,
 * which AdditionalPersonnel parses. That parser turns each role into one string and each admin
 * slot into its string. It also turns the checked-admin text into a list. A required key that is
 * absent makes construction fail with JSONException.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobSaveRosterNumbersObj extends ListItem implements Serializable {

  /**
   * The only parsed data kept from the response; set once by the constructor.
   */
  public AdditionalPersonnel additionalPersonnel;

  public MobSaveRosterNumbersObj(JSONObject response) throws JSONException {

    String confGenie = response.optString("mob_conf_genie");
    String schoolId = response.optString("mob_school_id");
    String agl = response.optString("mob_agl");
    String rosterName = response.optString("mob_roster_name");
    String rosterId = response.optString("mob_roster_id");

    // getJSONObject throws JSONException when the key is missing or not an object, so a response
    // without this block cannot be constructed.
    additionalPersonnel =
        new AdditionalPersonnel(response.getJSONObject("mob_additional_personnel"));
  }

  /**
   * A role value may arrive as a JSON array or as a single value, and arrays are joined with
   * commas. org.json quotes string elements when joining, so ["12","15"] becomes "12","15" with
   * the quotes kept, while [12,15] becomes 12,15.
   */
  public static class AdditionalPersonnel {
    public String headCoach,
        assistantCoach,
        teamCaptains,
        managers,
        athleticTrainers,
        cheerleaders,
        cheerleadingAdvisors,
        statisticians,
        ballBoys,
        mascots,
        equipmentManagers,
        admId8,
        admId9,
        admId10,
        admId11,
        admId12,
        admId13,
        admId14,
        admId15,
        admId16,
        admId17,
        admId18,
        admId31;

    public List<String> checkedAdminIds;

    /**
     * Each role lookup begins with get, which throws for a missing key, so every role key must be
     * present before its type is checked.
     */
    public AdditionalPersonnel(JSONObject mob_additional_personnel) throws JSONException {
      this.headCoach =
          mob_additional_personnel.get("mob_head_coach") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_head_coach").join(",")
              : mob_additional_personnel.getString("mob_head_coach");
      this.assistantCoach =
          mob_additional_personnel.get("mob_assistant_coach") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_assistant_coach").join(",")
              : mob_additional_personnel.getString("mob_assistant_coach");
      this.teamCaptains =
          mob_additional_personnel.get("mob_team_captains") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_team_captains").join(",")
              : mob_additional_personnel.getString("mob_team_captains");
      this.managers =
          mob_additional_personnel.get("mob_managers") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_managers").join(",")
              : mob_additional_personnel.getString("mob_managers");
      this.athleticTrainers =
          mob_additional_personnel.get("mob_athletic_trainers") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_athletic_trainers").join(",")
              : mob_additional_personnel.getString("mob_athletic_trainers");
      this.cheerleaders =
          mob_additional_personnel.get("mob_cheerleaders") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_cheerleaders").join(",")
              : mob_additional_personnel.getString("mob_cheerleaders");
      this.cheerleadingAdvisors =
          mob_additional_personnel.get("mob_cheerleading_advisors") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_cheerleading_advisors").join(",")
              : mob_additional_personnel.getString("mob_cheerleading_advisors");
      this.statisticians =
          mob_additional_personnel.get("mob_statisticians") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_statisticians").join(",")
              : mob_additional_personnel.getString("mob_statisticians");
      this.ballBoys =
          mob_additional_personnel.get("mob_ball_boys") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_ball_boys").join(",")
              : mob_additional_personnel.getString("mob_ball_boys");
      this.mascots =
          mob_additional_personnel.get("mob_mascots") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_mascots").join(",")
              : mob_additional_personnel.getString("mob_mascots");
      this.equipmentManagers =
          mob_additional_personnel.get("mob_equipment_managers") instanceof JSONArray
              ? mob_additional_personnel.getJSONArray("mob_equipment_managers").join(",")
              : mob_additional_personnel.optString("mob_equipment_managers");
      // Admin slots are read with getString, which throws JSONException when a key is absent.
      this.admId8 = mob_additional_personnel.getString("mob_admID_8");
      this.admId9 = mob_additional_personnel.getString("mob_admID_9");
      this.admId10 = mob_additional_personnel.getString("mob_admID_10");
      this.admId11 = mob_additional_personnel.getString("mob_admID_11");
      this.admId12 = mob_additional_personnel.getString("mob_admID_12");
      this.admId13 = mob_additional_personnel.getString("mob_admID_13");
      this.admId14 = mob_additional_personnel.getString("mob_admID_14");
      this.admId15 = mob_additional_personnel.getString("mob_admID_15");
      this.admId16 = mob_additional_personnel.getString("mob_admID_16");
      this.admId17 = mob_additional_personnel.getString("mob_admID_17");
      this.admId18 = mob_additional_personnel.getString("mob_admID_18");
      this.admId31 = mob_additional_personnel.getString("mob_admID_31");
      // Splits on commas into a fixed-size list. "8,12,31" gives [8, 12, 31], an empty string
      // gives one empty element, and trailing empty parts are dropped, so "8,12," gives [8, 12].
      // Adding or removing elements throws UnsupportedOperationException.
      this.checkedAdminIds =
          Arrays.asList(mob_additional_personnel.getString("mob_admID_checked").split(","));
    }
  }
}
