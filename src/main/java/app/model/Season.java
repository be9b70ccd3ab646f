package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One season of the school (a mobGetSeasonList row).
 */
public class Season extends ListItem {
    public final String seasonId;
    public final String seasonName;
    public final String currentSeason;

    public Season(String json, String seasonId, String seasonName, String currentSeason) throws JSONException {
        this.json = new JSONObject(json);
        this.seasonId = seasonId;
        this.seasonName = seasonName;
        this.currentSeason = currentSeason;
    }
}
