/*
 * Holds a final clearance option's id and description for a list, with parseId giving the id as an
 * int.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

public class MobFinalClearanceObj extends ListItem implements Serializable {

    public String id;
    public String description;

    public MobFinalClearanceObj(String inId, String inDescription, String inText_required, String inButton_title){
        id = inId;
        description = inDescription;
    }

    /**
     * Throws NumberFormatException when id is null or not a decimal integer: "12" gives 12 but
     * "12a" throws.
     */
    public int parseId(){
        return Integer.parseInt(id);
    }
}
