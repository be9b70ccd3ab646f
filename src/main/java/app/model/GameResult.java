package app.model;

import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

/**
 * Reply of a score save: the server's mob_msg ("success", "future", a limit message ...) and the
 * game as saved.
 */
public class GameResult extends ListItem {
    public String status;
    public MobGameObj game;

    public GameResult(String status, MobGameObj game) {
        this.status = status;
        this.game = game;
    }
}
