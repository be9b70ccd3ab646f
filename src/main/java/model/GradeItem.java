package model;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ListItem;

/** One grade of the school (a mobGetGradeListBySchoolId row). */
public class GradeItem extends ListItem {
    public final String id;
    public final String name;

    public GradeItem(String json, String id, String name) throws JSONException {
        this.json = new JSONObject(json);
        this.id = id;
        this.name = name;
    }
}
