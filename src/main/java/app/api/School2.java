package app.api;

import app.model.ListItem;

/**
 * A school as the legacy setup and school-details calls return it. The roster and score status
 * flags are "1" when the school shows that module; the VNN fields are set only by the details call.
 */
public class School2 extends ListItem implements Comparable<School2> {
    public String rawJson;
    public String schoolId;
    public String schoolName;
    public String schoolUrl;
    public String rosterStatus;
    public String scoreStatus;
    public String confName;
    public String conferenceName;
    public String stateId;
    public String genieId;
    public int hasVnn;
    public String vnnId;
    public String vnnSiteUrl;
    public String vnnTicketUrl;
    public String vnnRauUrl;
    public String vnnVideoUrl;
    public int vnnNewsModule;
    public int vnnGalleryModule;
    public int vnnScoresModule;

    public School2(String json, String schoolId, String schoolName, String schoolUrl, String rosterStatus, String scoreStatus, String confName, String stateId, String genieId) {
        this.rawJson = json;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.schoolUrl = schoolUrl;
        this.rosterStatus = rosterStatus;
        this.scoreStatus = scoreStatus;
        this.confName = confName;
        this.conferenceName = confName;
        this.stateId = stateId;
        this.genieId = genieId;
    }

    public School2(String json, String schoolId, String schoolName, String schoolUrl, String rosterStatus, String scoreStatus, String confName, String stateId, String genieId, int hasVnn, String vnnId, String vnnSiteUrl, String vnnTicketUrl, String vnnRauUrl, String vnnVideoUrl, int vnnNewsModule, int vnnGalleryModule, int vnnScoresModule) {
        this(json, schoolId, schoolName, schoolUrl, rosterStatus, scoreStatus, confName, stateId, genieId);
        this.hasVnn = hasVnn;
        this.vnnId = vnnId;
        this.vnnSiteUrl = vnnSiteUrl;
        this.vnnTicketUrl = vnnTicketUrl;
        this.vnnRauUrl = vnnRauUrl;
        this.vnnVideoUrl = vnnVideoUrl;
        this.vnnNewsModule = vnnNewsModule;
        this.vnnGalleryModule = vnnGalleryModule;
        this.vnnScoresModule = vnnScoresModule;
    }

    public Boolean getShowRoster() {
        return "1".equals(rosterStatus);
    }

    public Boolean getShowScore() {
        return "1".equals(scoreStatus);
    }

    public Boolean isRosterEnabled() {
        return getShowRoster();
    }

    public Boolean isScoreEnabled() {
        return getShowScore();
    }

    /** Equal when the raw JSON entries are equal, so a reloaded list compares equal to the old one. */
    @Override
    public boolean equals(Object o) {
        return o instanceof School2 && String.valueOf(rawJson).equals(String.valueOf(((School2) o).rawJson));
    }

    @Override
    public int hashCode() {
        return String.valueOf(rawJson).hashCode();
    }

    /** Sorted by school name, ignoring case. */
    @Override
    public int compareTo(School2 other) {
        return String.valueOf(schoolName).compareToIgnoreCase(String.valueOf(other.schoolName));
    }
}
