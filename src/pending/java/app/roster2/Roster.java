package app.roster2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Roster is a final class representing a roster with the appropriate information.
 *
 */

public final class Roster {
    /**
     * Fields are final, but the players list is not copied, so later changes to it show through.
     */
    public final Presenter team;
    public final List<MessageSwitchBase> players;
    public final Slot slot;
    public final String label;

    public static final int UNSET = 0;

    public Roster(Presenter team, List<MessageSwitchBase> players, Slot slot, String label)
    {
        this.team = team;
        this.players = players;
        this.slot = slot;
        this.label = label;
    }

    /**
     * Mutable holder with default values for the fields of a Roster
     */
    public static final class Builder {
        public Presenter team = null;
        public List<MessageSwitchBase> players = new ArrayList<MessageSwitchBase>();
        public Slot slot = null;
        public String label = "";
    }

    static
    {
        Collections.unmodifiableList(new ArrayList<MessageSwitchBase>());
    }

}
