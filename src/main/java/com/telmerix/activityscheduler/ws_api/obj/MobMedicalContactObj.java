package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

/**
 * A medical entry of a student's emergency record: a doctor, hospital, insurance or medication
 * (type is the server's mob_medical_type), or the alert and consent rows the screens add.
 * phone1 is phone; details is the policy text and medication the purpose text.
 */
public class MobMedicalContactObj extends ListItem implements Serializable {
    public String rawJson;
    public String name;
    public String type;
    public String phone;
    public String phone1;
    public String phone2;
    public String policy;
    public String details;
    public String purpose;
    public String medication;

    public MobMedicalContactObj(String rawJson, String name, String type, String phone, String phone2, String policy, String purpose) {
        this.rawJson = rawJson;
        this.name = name;
        this.type = type;
        this.phone = phone;
        this.phone1 = phone;
        this.phone2 = phone2;
        this.policy = policy;
        this.details = policy;
        this.purpose = purpose;
        this.medication = purpose;
    }
}
