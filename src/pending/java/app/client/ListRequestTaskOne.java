package app.client;

import java.util.ArrayList;

import app.dao.Staff;

import z6.TaskBase;

/**
 * A TaskBase whose result is an ArrayList of Staff.
 */
public class ListRequestTaskOne extends TaskBase<ArrayList<Staff>> {

    public ListRequestTaskOne(ApiClient presenter) {
    }
}
