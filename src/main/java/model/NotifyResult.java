package model;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * Outcome of an event save or a notification send. status is the server's mob_msg ("success",
 * "cancelled", "AS-AS Conflict", ...), message its msg_error. The notify list is what the later
 * notification send takes (notification and notificationData name that same value); notifyToken
 * is the event id that send goes to.
 * conflictSchools lists the conflicting schools of a conflict reply (null when the reply has none).
 */
public class NotifyResult extends ListItem {
    public String status;
    public String eventId;
    public String notifyList;
    public String notifyToken;
    public String notification;
    public String notificationData;
    public ArrayList<String> conflictSchools;
    public String message;

    public NotifyResult(String status, String eventId, String notifyList, ArrayList<String> conflictSchools, String message) {
        this.status = status;
        this.eventId = eventId;
        this.notifyList = notifyList;
        this.notifyToken = eventId;
        this.notification = notifyList;
        this.notificationData = notifyList;
        this.conflictSchools = conflictSchools;
        this.message = message;
    }
}
