package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

/**
 * A school that can be picked as an opponent: id, name and abbreviation.
 */
public class MobOpponentObj extends ListItem implements Serializable {
    public String schoolId;
    public String schoolName;
    public String schoolAbbr;

    public MobOpponentObj(String schoolId, String schoolName, String schoolAbbr) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.schoolAbbr = schoolAbbr;
    }
}
