package model;

import app.model.ListItem;

/** One recipient a legacy attendance report can go to (a mobGetCoachInfo row). */
public class CoachInfo extends ListItem {
    public final String name;
    public final String title;
    public final String email;

    public CoachInfo(String name, String title, String email) {
        this.name = name;
        this.title = title;
        this.email = email;
    }
}
