package app.api;

import app.model.ListItem;

/**
 * The legacy reply of a password reset request: mob_succes_flag and mob_msg, either may be null.
 */
public class ApiResponse extends ListItem {
    public final String successFlag;
    public final String message;

    public ApiResponse(String successFlag, String message) {
        this.successFlag = successFlag;
        this.message = message;
    }
}
