package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import model.ListItem;

/**
 * Holds the status code and message exactly as given.
 */
public class MobEventStatusObj extends ListItem implements Serializable {

    public  int code;
    public String message;

    public MobEventStatusObj(int inCode, String inMessage){
        code = inCode;
        message = inMessage;
    }
}
