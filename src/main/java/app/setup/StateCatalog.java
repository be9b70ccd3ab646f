package app.setup;

import java.util.ArrayList;

/**
 * The states setup offers, kept in the app (the backend has no states call): the two-letter code
 * that mobGetSchoolListByState takes and the name shown. Each instance builds fresh lists, so a
 * caller may filter its sections in place.
 */
public class StateCatalog {
    private static final String[][] STATES = {
            {"AL", "Alabama"}, {"AK", "Alaska"}, {"AZ", "Arizona"}, {"AR", "Arkansas"},
            {"CA", "California"}, {"CO", "Colorado"}, {"CT", "Connecticut"}, {"DE", "Delaware"},
            {"DC", "District of Columbia"}, {"FL", "Florida"}, {"GA", "Georgia"}, {"HI", "Hawaii"},
            {"ID", "Idaho"}, {"IL", "Illinois"}, {"IN", "Indiana"}, {"IA", "Iowa"},
            {"KS", "Kansas"}, {"KY", "Kentucky"}, {"LA", "Louisiana"}, {"ME", "Maine"},
            {"MD", "Maryland"}, {"MA", "Massachusetts"}, {"MI", "Michigan"}, {"MN", "Minnesota"},
            {"MS", "Mississippi"}, {"MO", "Missouri"}, {"MT", "Montana"}, {"NE", "Nebraska"},
            {"NV", "Nevada"}, {"NH", "New Hampshire"}, {"NJ", "New Jersey"}, {"NM", "New Mexico"},
            {"NY", "New York"}, {"NC", "North Carolina"}, {"ND", "North Dakota"}, {"OH", "Ohio"},
            {"OK", "Oklahoma"}, {"OR", "Oregon"}, {"PA", "Pennsylvania"}, {"RI", "Rhode Island"},
            {"SC", "South Carolina"}, {"SD", "South Dakota"}, {"TN", "Tennessee"}, {"TX", "Texas"},
            {"UT", "Utah"}, {"VT", "Vermont"}, {"VA", "Virginia"}, {"WA", "Washington"},
            {"WV", "West Virginia"}, {"WI", "Wisconsin"}, {"WY", "Wyoming"}};

    /** Every state, in name order. */
    public final ArrayList<SlotItem> allStates = new ArrayList<>();
    /** The states grouped by the first letter of their name, for the sectioned list. */
    public ArrayList<StateSection> sections = new ArrayList<>();

    public StateCatalog() {
        for (String[] state : STATES) {
            SlotItem item = new SlotItem(state[0], state[1]);
            allStates.add(item);
            String letter = state[1].substring(0, 1);
            if (sections.isEmpty() || !sections.get(sections.size() - 1).title.equals(letter)) {
                sections.add(new StateSection(letter));
            }
            sections.get(sections.size() - 1).slots.add(item);
        }
    }

    /** The name of the state with this code, "" when the code is unknown. */
    public String getStateName(String code) {
        for (SlotItem item : allStates) {
            if (item.code.equalsIgnoreCase(code)) {
                return item.name;
            }
        }
        return "";
    }

    public String lookupStateName(String code) {
        return getStateName(code);
    }

    public static class StateSection {
        public final String title;
        public ArrayList<SlotItem> slots = new ArrayList<>();

        public StateSection(String title) {
            this.title = title;
        }
    }

    /** One state; the screens read its code and name under several names. */
    public static class SlotItem {
        public final String code;
        public final String name;
        public final String stateId;
        public final String stateName;
        public final String label;

        public SlotItem(String code, String name) {
            this.code = code;
            this.name = name;
            this.stateId = code;
            this.stateName = name;
            this.label = name;
        }
    }
}
