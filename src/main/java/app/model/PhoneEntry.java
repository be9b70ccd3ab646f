package app.model;

import org.json.JSONObject;

/**
 * One entry of the phone-provider lookup (mobGetPhoneProvider): a number and the carrier id its
 * text messages go through.
 */
public class PhoneEntry extends ListItem {
    public String phone;
    public String providerId;

    public PhoneEntry(JSONObject json) {
        this.json = json;
        this.phone = json.optString("mob_phone");
        this.providerId = json.optString("mob_provider_id");
    }
}
