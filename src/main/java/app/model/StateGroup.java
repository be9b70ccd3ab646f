package app.model;

import app.api.School2;

import java.util.ArrayList;

/**
 * One conference section of the school picker: its genie id, name and schools. The copy
 * constructor gives the copy its own school list, so filtering the copy leaves the source whole.
 */
public class StateGroup implements Comparable<StateGroup> {
    public String stateId;
    public String genieId;
    public String conferenceName;
    public ArrayList<School2> schools;

    public StateGroup(String stateId, String genieId, String conferenceName, ArrayList<School2> schools) {
        this.stateId = stateId;
        this.genieId = genieId;
        this.conferenceName = conferenceName;
        this.schools = schools != null ? schools : new ArrayList<School2>();
    }

    public StateGroup(StateGroup group) {
        this(group.stateId, group.genieId, group.conferenceName, new ArrayList<School2>(group.schools));
    }

    /** Sorted by conference name, ignoring case. */
    @Override
    public int compareTo(StateGroup other) {
        return String.valueOf(conferenceName).compareToIgnoreCase(String.valueOf(other.conferenceName));
    }
}
