package app.data;

import app.model.ListItem;

/**
 * Reply of a password change: the server's mob_msg ("success" when changed).
 */
public class MessageResponse extends ListItem {
    public String status;

    public MessageResponse(String status) {
        this.status = status;
    }
}
