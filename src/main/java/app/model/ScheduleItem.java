package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One schedule (team) of a school as the legacy schedule lists return it. The raw JSON entry is
 * kept and decides equality, so a reloaded list equals the old one only when nothing changed.
 * Several screens read the same value under another name: aglId and studentKey are the agl,
 * scheduleSeason the season, getTakeAttendance/getStatusFlag the take-attendance flag.
 */
public class ScheduleItem extends ListItem implements Comparable<ScheduleItem> {
    public String rawJson;
    public String scheduleId;
    public String scheduleName;
    public String agl;
    public String aglId;
    public String studentKey;
    public String schoolYear;
    public String season = "";
    public String scheduleSeason = "";
    public String typeFlag = "";
    public String isSoFlag = "";
    public String isCncFlag = "";
    public String isRosterFlag = "";
    public int soFlag;
    public String rosterSchoolId = "";
    public String allowTakeAttendance = "";
    public String schoolId = "";
    /** The conference (genie) id of the reply entry, "" when the entry has none. */
    public String genieId = "";

    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear) {
        this.rawJson = json;
        this.scheduleId = scheduleId;
        this.scheduleName = scheduleName;
        this.agl = agl;
        this.aglId = agl;
        this.studentKey = agl;
        this.schoolYear = schoolYear;
        try {
            JSONObject entry = new JSONObject(json);
            this.genieId = entry.optString("mob_conf_genie");
            this.schoolId = entry.optString("mob_school_id");
        } catch (JSONException | NullPointerException e) {
            // an activity entry carries its id, not a JSON entry
        }
    }

    /** Public list: mob_is_so as a number (1 = school-only). */
    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear, int soFlag) {
        this(json, scheduleId, scheduleName, agl, schoolYear);
        this.soFlag = soFlag;
        this.isSoFlag = String.valueOf(soFlag);
    }

    /** Roster list: school-only, conference/non-conference and roster flags plus the roster school. */
    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear, String isSo, String isCnc, String isRoster, String rosterSchoolId) {
        this(json, scheduleId, scheduleName, agl, schoolYear);
        this.isSoFlag = isSo;
        this.soFlag = "1".equals(isSo) ? 1 : 0;
        this.isCncFlag = isCnc;
        this.isRosterFlag = isRoster;
        this.rosterSchoolId = rosterSchoolId;
    }

    /** Attendance list: as the roster list, plus whether attendance may be taken ("1"). */
    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear, String isSo, String isCnc, String isRoster, String rosterSchoolId, String allowTakeAttendance) {
        this(json, scheduleId, scheduleName, agl, schoolYear, isSo, isCnc, isRoster, rosterSchoolId);
        this.allowTakeAttendance = allowTakeAttendance;
    }

    /** AD list: season and type ("conference" or "schoolonly"). */
    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear, String season, String type, String isSo) {
        this(json, scheduleId, scheduleName, agl, schoolYear);
        this.season = season;
        this.scheduleSeason = season;
        this.typeFlag = type;
        this.isSoFlag = isSo;
        this.soFlag = isSelectOpponent() ? 1 : 0;
    }

    /** Coach list: as the AD list, plus roster school (the entry's school when not given), take-attendance flag and school. */
    public ScheduleItem(String json, String scheduleId, String scheduleName, String agl, String schoolYear, String season, String type, String isSo, String rosterSchoolId, String allowTakeAttendance, String schoolId) {
        this(json, scheduleId, scheduleName, agl, schoolYear, season, type, isSo);
        this.rosterSchoolId = rosterSchoolId.isEmpty() ? schoolId : rosterSchoolId;
        this.allowTakeAttendance = allowTakeAttendance;
        this.schoolId = schoolId;
    }

    /** A school-only schedule: one without an opponent to select. */
    public boolean isSelectOpponent() {
        return "1".equals(isSoFlag) || "schoolonly".equalsIgnoreCase(typeFlag);
    }

    public boolean isSo() {
        return isSelectOpponent();
    }

    public String getAllowTakeAttendance() {
        return allowTakeAttendance;
    }

    public String getTakeAttendance() {
        return allowTakeAttendance;
    }

    public String getStatusFlag() {
        return allowTakeAttendance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleItem && String.valueOf(rawJson).equals(String.valueOf(((ScheduleItem) o).rawJson));
    }

    @Override
    public int hashCode() {
        return String.valueOf(rawJson).hashCode();
    }

    /** Sorted by schedule name, ignoring case. */
    @Override
    public int compareTo(ScheduleItem other) {
        return String.valueOf(scheduleName).compareToIgnoreCase(String.valueOf(other.scheduleName));
    }
}
