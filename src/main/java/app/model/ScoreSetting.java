package app.model;

/**
 * A team's score settings (mobInputScoreSetting): the server's mob_msg, whether the low score
 * wins, whether points are tracked ("0" = no) and the points-standing flag ("0" = scores decide
 * the standing).
 */
public class ScoreSetting extends ListItem {
    public String msg;
    public String lowScoreWin;
    public String trackPoints;
    public String trackPointsScoresDetermine;

    public ScoreSetting(String msg, String lowScoreWin, String trackPoints, String trackPointsScoresDetermine) {
        this.msg = msg;
        this.lowScoreWin = lowScoreWin;
        this.trackPoints = trackPoints;
        this.trackPointsScoresDetermine = trackPointsScoresDetermine;
    }
}
