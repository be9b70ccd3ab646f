package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

/**
 * A team's standing: conference and overall records, points and power ranking. scorePublish
 * ("1" when the scores are published; showStanding is the same value) is null for the public
 * standing.
 */
public class MobStandingObj extends ListItem implements Serializable {
    public String schoolName;
    public String conferenceWin;
    public String conferenceLost;
    public String conferenceTied;
    public String overallWins;
    public String overallLose;
    public String overallTied;
    public String totalHomePoints;
    public String totalAwayPoints;
    public String powerRanking;
    public String scorePublish;
    public String showStanding;
    public String pointsCount;
    public String school;
    public String lowScoreWin;
    public String totalWin;
    public String totalLost;
    public String totalTied;

    public MobStandingObj(String schoolName, String conferenceWin, String conferenceLost, String conferenceTied, String overallWins, String overallLose, String overallTied, String totalHomePoints, String totalAwayPoints, String powerRanking, String scorePublish, String pointsCount, String school, String lowScoreWin, String totalWin, String totalLost, String totalTied) {
        this.schoolName = schoolName;
        this.conferenceWin = conferenceWin;
        this.conferenceLost = conferenceLost;
        this.conferenceTied = conferenceTied;
        this.overallWins = overallWins;
        this.overallLose = overallLose;
        this.overallTied = overallTied;
        this.totalHomePoints = totalHomePoints;
        this.totalAwayPoints = totalAwayPoints;
        this.powerRanking = powerRanking;
        this.scorePublish = scorePublish;
        this.showStanding = scorePublish;
        this.pointsCount = pointsCount;
        this.school = school;
        this.lowScoreWin = lowScoreWin;
        this.totalWin = totalWin;
        this.totalLost = totalLost;
        this.totalTied = totalTied;
    }
}
