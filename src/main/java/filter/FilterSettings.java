package filter;

import java.io.Serializable;

/**
 * The emergency-contact filter while its screen is open: the host activity loads it from and
 * saves it to the preferences, the chooser screens write their picks into it.
 */
public class FilterSettings implements Serializable {
    public String activityId = "";
    public String activityName = "";
    public String seasonId = "";
    public String seasonName = "";
    public String gradeId = "";
    public String gradeName = "";
    // The "Rostered students" switch: on means no chooser filter, the schedule's own roster
    public boolean showRoster = true;
    public boolean showDhs;
    public boolean checkedStudentId;
    public boolean checkedDob;
    public boolean checkedGrade;
    public boolean checkedMedicalContact;
}
