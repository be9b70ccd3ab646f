package model;

import app.model.ListItem;

/**
 * An event moved by a global postpone, with the notify list its notification is sent with.
 */
public class NotifyEvent extends ListItem {
    public String eventId;
    public String notifyList;

    public NotifyEvent(String eventId, String notifyList) {
        this.eventId = eventId;
        this.notifyList = notifyList;
    }
}
