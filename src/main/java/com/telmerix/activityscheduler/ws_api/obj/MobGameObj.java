package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.ListItem;

/**
 * One game of a team's score list, or the game a score save returns. For an event against several
 * opponents there is one row per opponent, and only the first carries our score. Screens read some
 * values under other names, set here from the same reply field: gameId and eventKey (eventId),
 * schoolId (opponentId), homeAway and opponentNameMl (isHomeAway), customField (isStanding), scoreStatus
 * (towardRecords: "1" gives the game a W/L/T in the standing), reverseResult (isLowScoreWins: "1" swaps win and loss), playedAtMl/playedAtCity/
 * playedAtState/playedAtHomeAway (the for-field scores and the ori fields), teamRecord
 * (towardRecords), confStanding (conferenceStanding). groupScoreUs, eventScoreUs and the first-row
 * flags are filled by the lists that group the rows.
 */
public class MobGameObj extends ListItem implements Serializable, Cloneable {
    public String eventId;
    public String eventDate;
    public String opponentId;
    public String opponentName;
    public String scoreUs;
    public String scoreThem;
    public String points;
    public String isStanding;
    public String isLowScoreWins;
    public String notes;
    public String isHomeAway;
    public String scoreUsForField;
    public String scoreThemForField;
    public String oriForSchool;
    public String oriSchool;
    public String coopName;
    public String eventName;
    public String towardRecords;
    public String conferenceStanding;
    public String eventDateFull;
    /** Empty where a list gives no rating status (the by-date list), as optString gives for a missing field. */
    public String officialRatingStatusForAdmin = "";
    public String officialRatingStatusForCoach = "";
    public String officialRatingAverage;
    public ArrayList<OfficialRatingCoachData> officialRatingCoachData;

    public String gameId;
    public String eventKey;
    public String schoolId;
    public String homeAway;
    public String opponentNameMl;
    public String customField;
    public String scoreStatus;
    public String reverseResult;
    public String playedAtMl;
    public String playedAtCity;
    public String playedAtState;
    public String playedAtHomeAway;
    public String teamRecord;
    public String confStanding;
    /** A custom score (isStanding "1"): points stand without both scores, a missing score reads as 0. */
    public Boolean customScore;
    public Boolean missingScoreAsZero;

    public String groupScoreUs;
    public boolean isFirstOfDate;
    public boolean isGroupHead;
    public boolean isFirstOfEvent;
    public String eventScoreUs;
    public String shareText;

    public MobGameObj(String eventId, String eventDate, String opponentId, String opponentName, String scoreUs, String scoreThem, String points, String isStanding, String isLowScoreWins, String notes, String isHomeAway, String scoreUsForField, String scoreThemForField, String oriForSchool, String oriSchool, String coopName, String eventName, String towardRecords, String conferenceStanding, String eventDateFull) {
        this.eventId = eventId;
        this.eventDate = eventDate;
        this.opponentId = opponentId;
        this.opponentName = opponentName;
        this.scoreUs = scoreUs;
        this.scoreThem = scoreThem;
        this.points = points;
        this.isStanding = isStanding;
        this.isLowScoreWins = isLowScoreWins;
        this.notes = notes;
        this.isHomeAway = isHomeAway;
        this.scoreUsForField = scoreUsForField;
        this.scoreThemForField = scoreThemForField;
        this.oriForSchool = oriForSchool;
        this.oriSchool = oriSchool;
        this.coopName = coopName;
        this.eventName = eventName;
        this.towardRecords = towardRecords;
        this.conferenceStanding = conferenceStanding;
        this.eventDateFull = eventDateFull;
        this.gameId = eventId;
        this.eventKey = eventId;
        this.schoolId = opponentId;
        this.homeAway = isHomeAway;
        this.opponentNameMl = isHomeAway;
        this.customField = isStanding;
        this.scoreStatus = towardRecords;
        this.reverseResult = isLowScoreWins;
        this.playedAtMl = scoreUsForField;
        this.playedAtCity = scoreThemForField;
        this.playedAtState = oriForSchool;
        this.playedAtHomeAway = oriSchool;
        this.teamRecord = towardRecords;
        this.confStanding = conferenceStanding;
        this.customScore = "1".equals(isStanding);
        this.missingScoreAsZero = this.customScore;
    }

    /** Our score; empty when not entered. getUsScore, getNotifyTeam and getHomeScore read the same. */
    public String getScoreUs() {
        return scoreUs != null ? scoreUs : "";
    }

    public String getUsScore() {
        return getScoreUs();
    }

    public String getHomeScore() {
        return getScoreUs();
    }

    public String getNotifyTeam() {
        return getScoreUs();
    }

    /** The opponent's score; empty when not entered. */
    public String getScoreThem() {
        return scoreThem != null ? scoreThem : "";
    }

    public String getThemScore() {
        return getScoreThem();
    }

    public String getAwayScore() {
        return getScoreThem();
    }

    public String getForceReject() {
        return getScoreThem();
    }

    /** The points (+/-) of the game; empty when not entered. */
    public String getPoints() {
        return points != null ? points : "";
    }

    public String getPlusMinus() {
        return getPoints();
    }

    public String getScore() {
        return getPoints();
    }

    public String getOpponentName() {
        return opponentName != null ? opponentName : "";
    }

    public String getSchoolName() {
        return getOpponentName();
    }

    /** Our co-op team name, empty for a single-school team. */
    public String getTeamName() {
        return coopName != null ? coopName : "";
    }

    @Override
    public MobGameObj clone() {
        try {
            return (MobGameObj) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A coach's official-rating state for this game. */
    public static class OfficialRatingCoachData implements Serializable {
        public int coachId;
        public String status;

        public OfficialRatingCoachData(int coachId, String status) {
            this.coachId = coachId;
            this.status = status;
        }
    }
}
