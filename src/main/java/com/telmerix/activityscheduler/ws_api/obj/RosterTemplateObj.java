/*
 * Parses a roster-template response, keeping the selected template, the fixed-template flag text,
 * the participant limit and the list of template options. String keys that are absent become empty
 * strings through optString, and isTemplateFixed reads the stored flag.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterTemplateObj extends ListItem {
  public List<TemplateOption> templates;
  public String selectedTemplate,fixTemplate,maxParticipants;

  public RosterTemplateObj(JSONObject jObj) throws JSONException {

    String schoolId = jObj.optString("mob_school_id");
    String confGenie = jObj.optString("mob_conf_genie");
    String agl = jObj.optString("mob_agl");
    String rosterName = jObj.optString("mob_roster_name");
    selectedTemplate = jObj.optString("mob_template_selected");
    maxParticipants =   jObj.optString("mob_max_participants");
    String isSuperConf =  jObj.optString("mob_is_superconference");
    fixTemplate = jObj.optString("mob_fix_template");

    // Each element of mob_template becomes one TemplateOption, and an element without a name gets
    // an empty name.
    JSONArray templateJsArr = jObj.optJSONArray("mob_template");
    templates = new ArrayList();
    for (int ct = 0; ct < templateJsArr.length(); ct++) {

      JSONObject tmpltJObj = templateJsArr.optJSONObject(ct);
      templates.add(new TemplateOption(tmpltJObj.optString("key"), tmpltJObj.optString("name")));
    }
  }

  /**
   * True only for the exact text "1". Values such as "true", " 1" or an absent key, stored as an
   * empty string, give false.
   */
  public boolean isTemplateFixed(){
      boolean b = (fixTemplate.equals("1"))?true:false;
    return  b;
  }

  public static class TemplateOption {
    public String name;
    public TemplateOption(String value, String name) {
      this.name = name;
    }
  }
}
