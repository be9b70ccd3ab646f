package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

public class MobLocationObj extends ListItem implements Serializable {

    public String locationId;
    public String locationName;

    /**
     * Id and name are stored as given, with no trimming or null check.
     */
    public MobLocationObj(String inName, String inAddress){
        locationId = inName;
        locationName = inAddress;
    }
}
