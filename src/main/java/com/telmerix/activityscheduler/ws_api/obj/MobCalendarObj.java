/*
 * Represents one calendar event decoded from a JSON object and keeps the full source text in
 * rawJson, which both equals and hashCode compare. The JSON constructor copies the scalar keys,
 * then builds the nested lists: detail locations filtered by the comma-separated selected ids,
 * detail location names, workers, officials, other schools' contacts and opponents. Getters turn
 * nulls into empty strings for display and turn flag strings such as "1" into booleans. The no-arg
 * constructor initialises four of the five lists and leaves the scalar fields at their
 * empty-string defaults.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import app.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobCalendarObj extends ListItem implements Serializable {

    /**
     * Fields start as "", but the JSON constructor sets many of them to null when the key is
     * absent or null, so the "" default mostly holds for objects made with the no-arg constructor.
     */
    public String rawJson = "";
    public String eventDate = "";
    public String eventTime = "";
    public String eventName = "";
    public String opponent = "";
    public String location = "";
    public String notes = "";
    public String status = "";
    public String homeAway = "";
    public String isPublished = "";
    public ArrayList<LocationDetailInfo> locationDetails;
    public String locationDetailNames = "";
    public String linkEvent = "";
    public String statusStrikeOut = "";
	public String attendeeCount = "";
    public String setupDisplayFlag = "";
    public String enableEdit = "";
	public ArrayList<Worker> workers;
	public ArrayList<Official> officials;
	public ArrayList<ADInfo> otherSchoolAds;
	public ArrayList<OpponentInfo> opponents;
    public String locationPublicView = "";
    public String attachmentUrl = "";
	public String notes1 = "";
	public String notes2 = "";
    public String dontShowBusTime = "";
    public String fsComment = "";
    public String fsSetupStart = "";
    public String fsSetupEnd = "";
    public String busCompanyName = "";
    public String busNotes = "";
    public String agl = "";
    public String eventType = "";
    public String type = "";
    public String busLeaves = "";
    public String busDismissal = "";
    public String busReturn = "";
    public String fsSetupStartDisplay = "";
    public String fsSetupEndDisplay = "";
    public String eventId = "";
    public String eventTimeEnd = "";
    public String eventTypeId = "";
    public String locationId = "";
    public String locationDetailId = "";
    public String worksheetId = "";
    public String recurring = "";
    public String entireBuilding = "";
    public String homeSchoolId = "";
    public String awaySchoolsId = "";
    public String dateId = "";
    /**
     * optInt gives 0 when mob_status_id is missing or cannot be read as a number.
     */
    public int statusIdValue;
    /**
     * Has no initialiser, but the JSON constructor sets it through optString, which yields "" for
     * a missing key.
     */
    public String tripId;
    public String ticketUrl = "";
    public String liveVideo = "";
    public String liveAudio = "";
    /** Set from a save reply: the notify list a later notification send takes. */
    public String notifyToken;

    public MobCalendarObj(JSONObject json) throws JSONException {
        // Stored first, before any field is read, so rawJson reflects the input as given; equality
        // and hashing depend on it.
        this.rawJson         = json.toString();
        this.eventDate       = (json.isNull("mob_event_date")) ? null : json.getString("mob_event_date");
        this.eventTime       = (json.isNull("mob_event_time")) ? null : json.getString("mob_event_time");
        this.eventName       = (json.isNull("mob_event_name")) ? null : json.getString("mob_event_name");
        this.eventType       = (json.isNull("mob_event_type")) ? null : json.getString("mob_event_type");
        this.opponent        = (json.isNull("mob_opponent")) ? null : json.getString("mob_opponent");
        this.location        = (json.isNull("mob_location")) ? null : json.getString("mob_location");
        this.notes           = (json.isNull("mob_notes")) ? null : json.getString("mob_notes");
        this.status          = (json.isNull("mob_status")) ? null : json.getString("mob_status");
        this.homeAway        = (json.isNull("mob_home_away")) ? null : json.getString("mob_home_away");
        this.isPublished     = (json.isNull("mob_is_published")) ? null : json.getString("mob_is_published");
        this.type            = (json.isNull("mob_type")) ? null : json.getString("mob_type");
        this.eventId         = (json.isNull("mob_event_id")) ? null : json.getString("mob_event_id");
        this.eventTimeEnd    = (json.isNull("mob_event_time_end")) ? null : json.getString("mob_event_time_end");
        this.eventTypeId     = (json.isNull("mob_event_type_id")) ? null : json.getString("mob_event_type_id");
        this.locationId      = (json.isNull("mob_location_id")) ? null : json.getString("mob_location_id");
        this.locationDetailId= (json.isNull("mob_location_detail_id")) ? null : json.getString("mob_location_detail_id");
        this.worksheetId     = (json.isNull("mob_worksheet_id")) ? null : json.getString("mob_worksheet_id");
        String mob_queue     = (json.isNull("mob_queue")) ? null : json.getString("mob_queue");
        this.recurring       = (json.isNull("mob_recurring")) ? null : json.getString("mob_recurring");
        this.entireBuilding  = (json.isNull("mob_entire_building")) ? null : json.getString("mob_entire_building");
        this.homeSchoolId    = (json.isNull("mob_home_school_id")) ? null : json.getString("mob_home_school_id");
        this.awaySchoolsId   = (json.isNull("mob_away_schools_id")) ? null : json.getString("mob_away_schools_id");
		this.statusStrikeOut = (json.isNull("mob_status_strike_out")) ? null : json.getString("mob_status_strike_out");
		this.attendeeCount   = (json.isNull("mob_number_of_attendees")) ? null : json.getString("mob_number_of_attendees");
		this.setupDisplayFlag= (json.isNull("mob_setup_display_flag")) ? null : json.getString("mob_setup_display_flag");
        this.enableEdit      = (json.isNull("mob_enable_edit")) ? null : json.getString("mob_enable_edit");
        this.locationPublicView = (json.isNull("mob_location_public_view")) ? null : json.getString("mob_location_public_view");
        this.attachmentUrl   = (json.isNull("mob_attachment_url")) ? null : json.getString("mob_attachment_url");
        this.dateId          = (json.isNull("mob_date_id")) ? null : json.getString("mob_date_id");
        // optString gives "" for a missing key, whereas the isNull pattern gives null;
        // getNotes1Text and getNotes2Text pass these fields to Html.fromHtml without a null check.
        this.notes1          = json.optString("mob_notes1");
        this.notes2          = json.optString("mob_notes2");
        this.dontShowBusTime = (json.isNull("mob_dont_show_bus_time")) ? null : json.getString("mob_dont_show_bus_time");
        this.fsComment       = (json.isNull("mob_fs_comment")) ? null : json.getString("mob_fs_comment");
        this.fsSetupStart    = (json.isNull("mob_fs_setup_start")) ? null : json.getString("mob_fs_setup_start");
        this.fsSetupEnd      = (json.isNull("mob_fs_setup_end")) ? null : json.getString("mob_fs_setup_end");
        // These two fall back to "" rather than null, so after JSON construction the bus company
        // and bus notes are never null.
        this.busCompanyName  = (json.isNull("mob_bus_company_name")) ? "" : json.getString("mob_bus_company_name");
        this.busNotes        = (json.isNull("mob_bus_notes")) ? "" : json.getString("mob_bus_notes");
        this.tripId          = json.optString("mob_trip_id");
        this.statusIdValue      = json.optInt("mob_status_id");
        this.agl             = json.optString("mob_agl");
        this.ticketUrl       = json.optString("mob_ticket_url");
        this.liveVideo       = json.optString("mob_live_video");
        this.liveAudio       = json.optString("mob_live_audio");

        // The list is created before the optional array is checked, so locationDetails is empty,
        // not null, when mob_location_detail_arr is absent.
        locationDetails = new ArrayList<>();
        JSONArray detailLocationJSON = json.optJSONArray("mob_location_detail_arr");
        if (detailLocationJSON != null) {
            // allList holds every offered detail location, and only those whose id appears in
            // locationDetailId are kept.
            ArrayList<LocationDetailInfo> allList = new ArrayList<>();
            for (int i = 0; i < detailLocationJSON.length(); i++) {
                JSONObject locationJSON = detailLocationJSON.getJSONObject(i);
                allList.add(new LocationDetailInfo(locationJSON.optString("mob_location_detail_id"), locationJSON.optString("mob_location_detail_name")));
            }

            if (locationDetailId != null) {
                // The result follows the order of locationDetailId, not the array order: ids "7,3"
                // with the array holding 3 then 7 give 7 first, then 3. Ids are compared as exact
                // strings, so a space after a comma prevents a match, and an id that appears twice
                // in the array is added twice.
                String[] array = locationDetailId.split(",");
                for (String strLocationId : array) {
                    for (LocationDetailInfo lDetail : allList) {
                        if (lDetail.id.equals(strLocationId)) {
                            locationDetails.add(lDetail);
                        }
                    }
                }
            }
        }

		// getJSONArray throws JSONException when the key is missing or is not an array, so unlike
		// the optional arrays around it, this key is required for construction to succeed.
		JSONArray arr = json.getJSONArray("mob_detail_location_arr");
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i < arr.length(); ++i) {
			list.add(arr.getString(i));
		}

        // For example ["Gym", "Field"] becomes "Gym, Field", and an empty array gives "".
        this.locationDetailNames = TextUtils.join(", ", list);
        this.busLeaves       = (json.isNull("mob_bus_leaves")) ? null : json.getString("mob_bus_leaves");
        this.busDismissal    = (json.isNull("mob_bus_dismissal")) ? null : json.getString("mob_bus_dismissal");
        this.busReturn       = (json.isNull("mob_bus_return")) ? null : json.getString("mob_bus_return");
        // Reads the same keys as fsSetupStart and fsSetupEnd, so the display copies start out
        // equal to the raw values; their getters then map null to "".
        this.fsSetupStartDisplay = (json.isNull("mob_fs_setup_start")) ? null : json.getString("mob_fs_setup_start");
        this.fsSetupEndDisplay   = (json.isNull("mob_fs_setup_end")) ? null : json.getString("mob_fs_setup_end");
        this.linkEvent       = (json.isNull("mob_link_event")) ? null : json.getString("mob_link_event");

        workers = new ArrayList<>();
        // Skips a missing or null key and an empty-string value. Any other value must be an array
        // of objects, or getJSONArray or getJSONObject throws.
        if (!json.isNull("mob_worker") && !json.optString("mob_worker").equals("")) {
            JSONArray workerListJSON = json.getJSONArray("mob_worker");
            for (int i = 0; i < workerListJSON.length(); i++) {
                JSONObject workerJSON = workerListJSON.getJSONObject(i);
                workers.add(new Worker(workerJSON.optString("mob_worker_name"),
                     workerJSON.optString("mob_worker_job"),
                     workerJSON.optString("mob_worker_home_phone"),
                     workerJSON.optString("mob_worker_office_phone"),
                     workerJSON.optString("mob_worker_mobile_phone"),
                     workerJSON.optString("mob_worker_other_phone")
                ));
            }
        }

        officials = new ArrayList<>();
        // Same guard and failure rules as for workers.
        if (!json.isNull("mob_official") && !json.optString("mob_official").equals("")) {
            JSONArray officialListJSON = json.getJSONArray("mob_official");
            for (int i = 0; i < officialListJSON.length(); i++) {
                JSONObject officialJSON = officialListJSON.getJSONObject(i);
                officials.add(new Official(officialJSON.optString("mob_official_name"),
					officialJSON.optString("mob_official_home_phone"),
					officialJSON.optString("mob_official_office_phone"),
					officialJSON.optString("mob_official_mobile_phone"),
					officialJSON.optString("mob_official_other_phone")
                ));
            }
        }

		if (json.has("mob_ad") && !json.isNull("mob_ad")) {
			JSONObject adJSON = json.getJSONObject("mob_ad");
			String ad_firstName = adJSON.optString("mob_ad_first_name");
			String ad_lastName = adJSON.optString("mob_ad_last_name");
			String ad_title = adJSON.optString("mob_ad_title");
			String ad_phone = adJSON.optString("mob_ad_phone");
			String ad_phoneHome = adJSON.optString("mob_ad_phone_home");
		}

		otherSchoolAds = new ArrayList<>();
		// mob_other_school_ad is an object keyed by name, and each value is cast to JSONObject, so
		// a value that is not an object throws ClassCastException. The list follows the order in
		// which keys() yields the entries.
		JSONObject otherADJSON = json.optJSONObject("mob_other_school_ad");
		if (otherADJSON != null) {
			Iterator keys = otherADJSON.keys();
			while(keys.hasNext()) {
				JSONObject otherADInfo = (JSONObject) otherADJSON.get((String)keys.next());
				otherSchoolAds.add(new ADInfo(otherADInfo.optString("mob_other_school_ad_first_name"),
					otherADInfo.optString("mob_other_school_ad_last_name"),
					otherADInfo.optString("mob_other_school_ad_title"),
					otherADInfo.optString("mob_other_school_ad_phone"),
					otherADInfo.optString("mob_other_school_ad_phone_home"),
					otherADInfo.optInt("mob_other_school_school_id"),
					otherADInfo.optString("mob_other_school_school_name"),
					otherADInfo.optString("mob_other_school_email")));
			}
		}

		opponents = new ArrayList<>();
		JSONArray opponentsJSON = json.optJSONArray("mob_opponent_detail");
		if (opponentsJSON != null) {
			for(int i = 0; i < opponentsJSON.length(); i++) {
				JSONObject opponentJSON = opponentsJSON.getJSONObject(i);

				// These use getString, so each opponent entry must carry all three keys or the
				// constructor throws.
				opponents.add(new OpponentInfo(opponentJSON.getString("mob_school_id"),
					opponentJSON.getString("mob_school_name"),
					opponentJSON.getString("mob_home_away")));
			}
		}

        // School-only events with a "tbd" time get an empty time.
        if (isSchoolOnly() && eventTime != null && eventTime.equalsIgnoreCase("tbd")) {
            eventTime = "";
        }
    }

	public String getBusDismissal() {
		// Both null and empty come back as "", so callers can test with isEmpty alone.
		return (busDismissal != null && !busDismissal.isEmpty()) ? busDismissal : "";
	}

	/**
	 * This compares the raw JSON text, which keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof MobCalendarObj && TextUtils.equals(rawJson, ((MobCalendarObj) obj).rawJson);
	}

    /**
     * opponents stays null here and rawJson stays "", so any two objects made this way are equal
     * and share a hash code.
     */
    public MobCalendarObj() {
        workers = new ArrayList<>();
        officials = new ArrayList<>();
        otherSchoolAds = new ArrayList<>();
        locationDetails = new ArrayList<>();
    }

    public String getBusLeaves() {
        return (busLeaves != null && !busLeaves.isEmpty()) ? busLeaves : "";
    }

    public String getBusReturn() {
        return (busReturn != null && !busReturn.isEmpty()) ? busReturn : "";
    }

    /**
     * Requires enableEdit to be non-null. After JSON construction that holds only when
     * mob_enable_edit is present and not null. Only "1" or "schoolonly", matched case-sensitively,
     * enable editing.
     */
    public Boolean isEditEnabled() {
        return enableEdit.equals("1") || enableEdit.equals("schoolonly");
    }

    @Override
    public int hashCode() {
        return rawJson.hashCode();
    }

    public String getEventType() {
        // Writes "" back into the field, so later direct reads of eventType also see "" instead of
        // null.
        return eventType == null ? (eventType = "") : eventType;
    }

	public String getLocationDisplay() {
		// For example, location "Main Hall" with names "Gym, Field" gives "Main Hall - Gym,
		// Field". With no names, location is returned as is, which may be null.
		if (locationDetailNames != null && !locationDetailNames.isEmpty()) {
			return location + " - " + locationDetailNames;
		}
		return location;
	}

	/**
	 * Requires notes1 to be non-null. HTML is reduced to plain text, so "<b>Bring</b> water" gives
	 * "Bring water".
	 */
	public String getNotes1Text() { return Html.fromHtml(notes1).toString(); }

	public String getNotes2Text() { return Html.fromHtml(notes2).toString(); }

	/**
	 * Unlike the two methods above, this one maps a null to "" before converting the HTML.
	 */
	public String getNotesText() { return notes == null ? "" : Html.fromHtml(notes).toString(); }

    public String getOpponent() {
        // Like getEventType, it stores "" back into the field when it was null.
        return opponent == null ? (opponent = "") : opponent;
    }

    public String getFsSetupStartDisplay() {
        return fsSetupStartDisplay == null ? "" : fsSetupStartDisplay;
    }

    public String getStatus() { return status == null ? (status = "") : status;}

    public String getFsSetupEndDisplay() {
        return fsSetupEndDisplay == null ? "" : fsSetupEndDisplay;
    }

    /**
     * Requires homeAway to be non-null. "Home" in any letter case counts as a home game.
     */
    public boolean isHomeGame() {
        return homeAway.equalsIgnoreCase("home");
    }

    public Boolean isPublished() {
        // Published is "1" and unpublished is "-1". Any other value, including null, makes both
        // isPublished and isUnpublished return false.
        return isPublished != null && isPublished.equalsIgnoreCase("1");
    }

    public boolean isRecurring() {
        // Requires recurring to be non-null; only "1", case ignored, counts as recurring.
        return recurring.equalsIgnoreCase("1");
    }

    public boolean isUnpublished() {
        return isPublished != null && isPublished.equalsIgnoreCase("-1");
    }

    public boolean isStrikeOut() {
        return statusStrikeOut != null && statusStrikeOut.equals("1");
    }

    public Boolean isSchoolOnly() {
        // Reads type, not visibility. The JSON constructor also calls this method to blank a "tbd"
        // time.
        return type != null && type.equalsIgnoreCase("schoolonly");
    }

	/**
	 * Same shape as Worker but without a job field.
	 */
	public static class Official implements Serializable {
		public String name;
		public String homePhone;
		public String officePhone;
		public String mobilePhone;
		public String otherPhone;

		public Official(String name, String homePhone, String officePhone, String mobilePhone, String otherPhone) {
			this.name        = name;
			this.homePhone   = homePhone;
			this.officePhone = officePhone;
			this.mobilePhone = mobilePhone;
			this.otherPhone  = otherPhone;
		}
	}

	public static class ADInfo implements Serializable {
		public String firstName;
		public String lastName;
		public String title;
		public String phone;
		public String phoneHome;
		public String schoolName;
		public String email;

		public ADInfo(String firstName, String lastName, String title, String phone, String phoneHome, int schoolId, String schoolName, String email) {
			this.firstName   = firstName;
			this.lastName    = lastName;
			this.title       = title;
			this.phone       = phone;
			this.phoneHome   = phoneHome;
			this.schoolName  = schoolName;
			this.email       = email;
		}
	}

	public static class OpponentInfo implements Serializable {
		public String schoolId;
		public String schoolName;
		public String homeAway;

		public OpponentInfo(String schoolId, String schoolName, String homeAway) {
			this.schoolId 	= schoolId;
			this.schoolName = schoolName;
			this.homeAway 	= homeAway;
		}
	}

	public static class Worker implements Serializable {
		public String name;
		public String job;
		public String homePhone;
		public String officePhone;
		public String mobilePhone;
		public String otherPhone;

		public Worker(String name, String job, String homePhone, String officePhone, String mobilePhone, String otherPhone) {
			this.name        = name;
			this.job         = job;
			this.homePhone   = homePhone;
			this.officePhone = officePhone;
			this.mobilePhone = mobilePhone;
			this.otherPhone  = otherPhone;
		}
	}

	/**
	 * The constructor matches id against each entry of the comma-separated locationDetailId.
	 */
	public static class LocationDetailInfo implements Serializable {
		public String id;
		public String name;

		public LocationDetailInfo(String id, String name) {
			this.id 	= id;
			this.name   = name;
		}
	}
}
