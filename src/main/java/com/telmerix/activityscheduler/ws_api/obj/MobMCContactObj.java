/*
 * Represents one contact row as a ListItem with a fixed set of name, address, phone and note
 * strings. The row constructor fills every compared field, using "" where the row has no value,
 * while the no-argument constructor leaves them null. displayName builds a "last, first" label
 * that compareTo sorts by. equals and hashCode both use the same twenty-one string fields with
 * null-safe checks, leaving out comment and the three extras that start as "".
 */
package com.telmerix.activityscheduler.ws_api.obj;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.ListItem;

public class MobMCContactObj extends ListItem implements Serializable, Comparable {

    public String title;
    public String firstName;
    public String middleName;
    public String lastName;
    public String street;
    public String city;
    public String state;
    public String zip;
    public String country;
    public String phone;
    public String homePhone;
    public String cellPhone;
    public String workPhone;
    public String fax;
    public String email;
    public String website;
    public String notes;
    public String contactType;
    public String relation;
    public String priority;
    public String comment;
    public String employer;
    /** The backend sends none of these three; they stay "". */
    public String secondaryEmail = "";
    public String image = "";
    public String address2 = "";

    /**
     * Leaves every field except the three extras null, so firstName and lastName must be set
     * before displayName or compareTo runs.
     */
    public MobMCContactObj(){

    }

    /**
     * One mobGetMCContacts row: id, first name, last name, e-mail, mobile phone, contact type name
     * and its id. Fields not taken from the arguments become "" rather than null. equals and
     * hashCode see those fields as "".
     */
    public MobMCContactObj(String inId, String inFirstName, String inLastName, String inEmail, String inMobilePhone, String inType, String inTypeId){
        firstName = inFirstName;
        lastName = inLastName;
        // The mobile number fills both phone and cellPhone.
        phone = inMobilePhone;
        email = inEmail;
        middleName = "";
        title = "";
        street = "";
        city = "";
        state = "";
        zip = "";
        country = "";
        homePhone = "";
        workPhone = "";
        cellPhone = inMobilePhone;
        fax = "";
        website = "";
        notes = "";
        relation = "";
        contactType = inType;
        priority = "";
        comment = "";
        employer = "";
    }

    /**
     * Joins the non-empty parts, last name first, with ", ": "Doe" and "Jane" give "Doe, Jane",
     * only "Jane" gives "Jane", and both empty give "-". Parts are not trimmed, so " " still
     * counts as a part, and a null name throws NullPointerException.
     */
    public String displayName() {
        String displayName = "";
        ArrayList<String> displayNameArr = new ArrayList<String>();

        if (!lastName.isEmpty())
            displayNameArr.add(lastName);
        if (!firstName.isEmpty())
            displayNameArr.add(firstName);

        if (displayNameArr.size() > 0) {
            displayName = TextUtils.join(", ", displayNameArr);
        } else {
            displayName = "-";
        }

        return displayName;
    }

    @Override
    public int compareTo(Object inO) {
        // The argument must be a MobMCContactObj. Labels are trimmed and compared ignoring case,
        // so "-" rows sort before names starting with a letter or digit.
        MobMCContactObj mcc = (MobMCContactObj) inO;
        return this.displayName().trim().compareToIgnoreCase(mcc.displayName().trim());
    }

    /**
     * Separate from the contactType string field, which holds the type name given to the row
     * constructor.
     */
    public enum ContactType {
        addressBookType,
        notifyType,
        otherType
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only MobMCContactObj instances, subclasses included, can be equal.
        if (!(o instanceof MobMCContactObj)) return false;

        MobMCContactObj that = (MobMCContactObj) o;

        // A field matches when both sides are null or both hold the same text, compared
        // case-sensitively. comment, secondaryEmail, image and address2 are never compared.
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
            return false;
        if (middleName != null ? !middleName.equals(that.middleName) : that.middleName != null)
            return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (street != null ? !street.equals(that.street) : that.street != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (zip != null ? !zip.equals(that.zip) : that.zip != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        if (homePhone != null ? !homePhone.equals(that.homePhone) : that.homePhone != null)
            return false;
        if (workPhone != null ? !workPhone.equals(that.workPhone) : that.workPhone != null)
            return false;
        if (cellPhone != null ? !cellPhone.equals(that.cellPhone) : that.cellPhone != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null)
            return false;
        if (fax != null ? !fax.equals(that.fax) : that.fax != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (website != null ? !website.equals(that.website) : that.website != null) return false;
        if (notes != null ? !notes.equals(that.notes) : that.notes != null) return false;
        if (relation != null ? !relation.equals(that.relation) : that.relation != null)
            return false;
        if (contactType != null ? !contactType.equals(that.contactType) : that.contactType != null)
            return false;
        if (priority != null ? !priority.equals(that.priority) : that.priority != null)
            return false;
        return employer != null ? employer.equals(that.employer) : that.employer == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same twenty-one fields that equals checks, in a slightly different order, with
        // the usual multiply-by-31 step. A null field adds 0, so equal contacts hash alike.
        int result = firstName!= null ? firstName.hashCode() : 0;
        result = 31 * result + (middleName != null ? middleName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (homePhone != null ? homePhone.hashCode() : 0);
        result = 31 * result + (workPhone != null ? workPhone.hashCode() : 0);
        result = 31 * result + (cellPhone != null ? cellPhone.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (fax != null ? fax.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (website != null ? website.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        result = 31 * result + (relation != null ? relation.hashCode() : 0);
        result = 31 * result + (contactType != null ? contactType.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        result = 31 * result + (employer != null ? employer.hashCode() : 0);
        return result;
    }
}
