/*
 * Callback contract for a coded result with its item, status codes, or request errors.
 */
package app.callback;

import app.model.ListItem;

public interface ResultCallback {
    void onResult(int code, ListItem item);

    void onStatus(int code);

    void onError(int requestType, int errorCode, String msg);

}
