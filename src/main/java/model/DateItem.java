package model;

import java.util.Date;

import app.model.ListItem;

/**
 * One date that has events (mobGetDateListByMonth).
 */
public class DateItem extends ListItem {
    public Date date;

    public DateItem(Date date) {
        this.date = date;
    }
}
