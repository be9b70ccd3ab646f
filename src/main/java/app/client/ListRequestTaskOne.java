/*
 * Subclasses Gson's TypeToken to capture the generic type ArrayList<Staff>, so Gson can read a
 * JSON array into a list of Staff despite type erasure.
 */
package app.client;

import java.util.ArrayList;

import app.dao.Staff;

import com.google.gson.reflect.TypeToken;

public class ListRequestTaskOne extends TypeToken<ArrayList<Staff>> {

    public ListRequestTaskOne(ApiClient presenter) {
    }
}
