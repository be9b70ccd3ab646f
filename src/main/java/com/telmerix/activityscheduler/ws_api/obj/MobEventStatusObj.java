package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

/**
 * Holds the status id and name exactly as given.
 */
public class MobEventStatusObj extends ListItem implements Serializable {

    public  int statusId;
    public String statusName;

    public MobEventStatusObj(int inCode, String inMessage){
        statusId = inCode;
        statusName = inMessage;
    }
}
