/*
 * Turns a roster table response into a header list and data rows. The first entry of
 * mob_roster_table.row supplies the headers, and each later entry becomes a String array. Each
 * array is sized by its own col count, so rows need not match the header count.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobSaveRosterStudentObj extends ListItem implements Serializable {

  public List<String[]> rows;
  public List<String> headers;

  public MobSaveRosterStudentObj(JSONObject response) throws JSONException {

    String confGenie = response.optString("mob_conf_genie");
    String schoolId = response.optString("mob_school_id");
    String agl = response.optString("mob_agl");
    String rosterName = response.optString("mob_roster_name");
    String rosterId = response.optString("mob_roster_id");

    headers = new ArrayList<>();
    rows = new ArrayList<>();

    JSONArray rowJSArray = response.getJSONObject("mob_roster_table").getJSONArray("row");

    for (int rowCt = 0; rowCt < rowJSArray.length(); rowCt++) {

      JSONObject rowJObj = rowJSArray.getJSONObject(rowCt);
      JSONArray colJSArray = rowJObj.getJSONArray("col");

      // the first row holds the column headers
      if (rowCt == 0) {

        for (int colCt = 0; colCt < colJSArray.length(); colCt++)
          headers.add(colJSArray.getString(colCt));
      } else {

        String[] rowL = new String[colJSArray.length()];

        for (int colCt = 0; colCt < colJSArray.length(); colCt++)
          rowL[colCt] = colJSArray.getString(colCt).equals("null") ? "" : colJSArray.getString(colCt);

        rows.add(rowL);
      }
    }
  }
}
