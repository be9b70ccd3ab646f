package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

/**
 * A parent, guardian or other contact of a student's emergency record. contactType is the
 * server's mob_parent_type ("other" for a non-parent contact).
 */
public class MobParentContactObj extends ListItem implements Serializable {
    public String rawJson;
    public String name;
    public String dayPhone;
    public String nightPhone;
    public String mobilePhone;
    public String contactType;
    public String email;
    public String address;
    public String city;
    public String state;

    public MobParentContactObj(String rawJson, String name, String dayPhone, String nightPhone, String mobilePhone, String contactType, String email, String address, String city, String state) {
        this.rawJson = rawJson;
        this.name = name;
        this.dayPhone = dayPhone;
        this.nightPhone = nightPhone;
        this.mobilePhone = mobilePhone;
        this.contactType = contactType;
        this.email = email;
        this.address = address;
        this.city = city;
        this.state = state;
    }
}
