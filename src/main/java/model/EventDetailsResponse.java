package model;

import app.model.ListItem;

/**
 * Trip details of an event (mobASGetTRInfoByTripId): the pickup and return texts.
 */
public class EventDetailsResponse extends ListItem {
    public String tripId;
    public String pickupInfo;
    public String returnInfo;

    public EventDetailsResponse(String tripId, String pickupInfo, String returnInfo) {
        this.tripId = tripId;
        this.pickupInfo = pickupInfo;
        this.returnInfo = returnInfo;
    }
}
