/*
 * Result carrying a list of ListItem users; setFailure records a failure's code and message and
 * returns this for chaining.
 */
package app.client;

import java.util.ArrayList;

import app.model.ListItem;

public class UserListResult extends BaseResult {

    public ArrayList<ListItem> users;

    public UserListResult setFailure(int code, String message) {
        this.success = false;
        this.code = code;
        this.message = message;
        return this;
    }
}
