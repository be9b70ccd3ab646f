/*
 * Holds a list of label and text pairs for display. Each entry's text is reformatted into lines
 * when it arrives as a JSON array of pipe-separated strings, and is otherwise kept as given.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONTokener;

public class MobEligibilityInfoObj extends ListItem implements Serializable {
    public ArrayList<DynamicInfo> dynamicInfos;

    public MobEligibilityInfoObj() {
        dynamicInfos = new ArrayList<>();
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing MobEligibilityInfoObj, and
     * serializing an instance also serializes that enclosing object.
     */
    public class DynamicInfo implements Serializable {
        public String label;
        public String text;

        public DynamicInfo(String mob_label, String mob_text, boolean mob_is_header) {
            this.label = mob_label;
            try {
                // Example: ["A | B","C"] becomes "A\nB\n\n\nC\n\n\n". Each part is trimmed and
                // ends with a newline, and each array element is followed by two more newlines.
                JSONArray jsonArray = (JSONArray)new JSONTokener(mob_text).nextValue();
                StringBuilder stringBuilder = new StringBuilder();
                for(int j = 0; j < jsonArray.length(); j++) {
                    String d = jsonArray.getString(j);
                    String strings[] = d.split("\\|");
                    for (String str : strings) {
                        stringBuilder.append(str.trim());
                        stringBuilder.append('\n');
                    }
                    stringBuilder.append("\n\n");
                }
                this.text = stringBuilder.toString();
            } catch (Exception e){
                // If the text is not a JSON array, the cast or the parse throws and the raw text
                // is kept unchanged.
                this.text = mob_text;
            }
        }
    }
}
