/*
 * Builds one dated occurrence of a recurring event from a JSON object, copying known "mob_" keys
 * into public string fields. Every key is read the same way: an absent or JSON-null key gives
 * null, and any other value is taken in its string form through getString. Only the values
 * assigned to fields remain on the object after construction.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;

import app.model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MobASGetSORecurringEventID extends ListItem implements Serializable {
    /**
     * Raw text of mob_date, kept unparsed; no format is checked here.
     */
    public String date;
    public String dateId;
    public String timeFrom;
    public String timeTo;
    public String locationId;
    /**
     * Flag fields hold the value's string form, so a JSON number 1 is stored as the text "1", not
     * as an int or boolean.
     */
    public String entireBuilding;
    public String cancelled;
    public String postponed;
    public String changed;
    public String queue;
    public String setupNotes;
    public String setupStart;
    public String setupEnd;
    public String commentAllSchools;

    /**
     * Because isNull is true for an absent key as well as for a JSON null, each getString is only
     * reached for a key that is present. Any field whose key is missing stays null rather than "".
     */
    public MobASGetSORecurringEventID (JSONObject json) throws JSONException {
        String mob_conf_genie           = (json.isNull("mob_conf_genie")) ? null : json.getString("mob_conf_genie");
        String mob_school_id            = (json.isNull("mob_school_id")) ? null : json.getString("mob_school_id");
        String mob_agl                  = (json.isNull("mob_agl")) ? null : json.getString("mob_agl");
        String mob_event_id             = (json.isNull("mob_event_id")) ? null : json.getString("mob_event_id");
        this.dateId                     = (json.isNull("mob_date_id")) ? null : json.getString("mob_date_id");
        this.date                       = (json.isNull("mob_date")) ? null : json.getString("mob_date");
        this.timeFrom                   = (json.isNull("mob_time_from")) ? null : json.getString("mob_time_from");
        this.timeTo                     = (json.isNull("mob_time_to")) ? null : json.getString("mob_time_to");
        this.locationId                 = (json.isNull("mob_location_id")) ? null : json.getString("mob_location_id");
        this.entireBuilding             = (json.isNull("mob_entire_building")) ? null : json.getString("mob_entire_building");
        this.cancelled                  = (json.isNull("mob_cancelled")) ? null : json.getString("mob_cancelled");
        this.postponed                  = (json.isNull("mob_postponed")) ? null : json.getString("mob_postponed");
        String mob_published            = (json.isNull("mob_published")) ? null : json.getString("mob_published");
        this.changed                    = (json.isNull("mob_changed")) ? null : json.getString("mob_changed");
        this.queue                      = (json.isNull("mob_queue")) ? null : json.getString("mob_queue");
        this.commentAllSchools          = (json.isNull("mob_comment_all_schools")) ? null : json.getString("mob_comment_all_schools");
        this.setupNotes                 = (json.isNull("mob_setup_notes")) ? null : json.getString("mob_setup_notes");
        this.setupStart                 = (json.isNull("mob_setup_start")) ? null : json.getString("mob_setup_start");
        this.setupEnd                   = (json.isNull("mob_setup_end")) ? null : json.getString("mob_setup_end");
        String mob_attendees            = (json.isNull("mob_number_of_attendees")) ? null : json.getString("mob_number_of_attendees");
        String mob_setup_display_flag   = (json.isNull("mob_setup_display_flag")) ? null : json.getString("mob_setup_display_flag");
    }
}
