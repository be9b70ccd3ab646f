package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import model.ListItem;

public class MobLocationObj extends ListItem implements Serializable {

    public String name;
    public String address;

    /**
     * Name and address are stored as given, with no trimming or null check.
     */
    public MobLocationObj(String inName, String inAddress){
        name = inName;
        address = inAddress;
    }
}
