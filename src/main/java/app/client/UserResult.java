/*
 * Result carrying one ListItem; setFailure records a failure's code and message and returns this
 * for chaining.
 */
package app.client;

import app.model.ListItem;

public class UserResult extends BaseResult {

    public ListItem user;

    public UserResult setFailure(int code, String message) {
        this.success = false;
        this.code = code;
        this.message = message;
        return this;
    }
}
